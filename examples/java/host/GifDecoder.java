/*
 * Lets GIF animations decode on the JVM in place of the library's native handle. openFile decodes
 * every frame up front into ARGB pixel arrays with their delays and stores them under a new
 * numeric handle in a shared concurrent map. The other methods look that handle up, and
 * renderFrame copies the current frame into a Bitmap and advances a cursor that wraps after the
 * last frame. A handle must come from openFile and is used until free removes it.
 */
package host;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * The GIF library's native decoder in the host example (the library ships it for Android's
 * processors alone): a file's frames, read with the JVM's GIF reader, are rendered one after
 * another, each for its delay.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class GifDecoder {
    /**
     * One decoded file: frames[i] and delays[i] belong together, width and height give the canvas
     * size, and next is the index renderFrame draws next.
     */
    private static final class Gif {
        final List<int[]> frames = new ArrayList<>();
        final List<Integer> delays = new ArrayList<>();
        int width, height, next;
    }

    private static final Map<Long, Gif> OPEN = new ConcurrentHashMap<>();
    /**
     * Handles start at 1 and only grow, so a freed handle's number is not handed out again.
     */
    private static final AtomicLong HANDLES = new AtomicLong();

    /**
     * Robolectric calls this in place of the shadowed class's static initializer.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        Gif gif = new Gif();
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(in);
            BufferedImage canvas = null;
            for (int i = 0; i < reader.getNumImages(true); i++) {
                BufferedImage frame = reader.read(i);
                IIOMetadataNode meta = (IIOMetadataNode) reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
                Node at = meta.getElementsByTagName("ImageDescriptor").item(0);
                Node control = meta.getElementsByTagName("GraphicControlExtension").item(0);
                if (canvas == null) {
                    // The canvas is sized once, from the first frame plus its offset; for example,
                    // a 100x50 frame at (10, 5) gives a 110x55 canvas.
                    canvas = new BufferedImage(frame.getWidth() + attribute(at, "imageLeftPosition"),
                            frame.getHeight() + attribute(at, "imageTopPosition"), BufferedImage.TYPE_INT_ARGB);
                }
                // Each frame is drawn over what earlier frames left, so each stored frame is the
                // accumulated picture.
                canvas.getGraphics().drawImage(frame, attribute(at, "imageLeftPosition"), attribute(at, "imageTopPosition"), null);
                gif.width = canvas.getWidth();
                gif.height = canvas.getHeight();
                // getRGB with a null array allocates a new one, so every stored frame is a
                // separate snapshot, width pixels per row.
                gif.frames.add(canvas.getRGB(0, 0, gif.width, gif.height, null, 0, gif.width));
                // GIF delays count hundredths of a second, hence the factor 10: a delayTime of 5
                // gives 50 ms, 0 or 1 rises to the 20 ms floor, and a frame with no control block
                // gets 100 ms.
                gif.delays.add(Math.max(20, control == null ? 100 : attribute(control, "delayTime") * 10));
            }
        }
        long handle = HANDLES.incrementAndGet();
        OPEN.put(handle, gif);
        return handle;
    }

    private static int attribute(Node node, String name) {
        // A missing node reads as 0, so a frame without a descriptor draws at the origin; a
        // missing attribute or non-numeric text throws instead.
        return node == null ? 0 : Integer.parseInt(node.getAttributes().getNamedItem(name).getNodeValue());
    }

    @Implementation
    protected static int getWidth(long handle) {
        return OPEN.get(handle).width;
    }

    @Implementation
    protected static int getHeight(long handle) {
        return OPEN.get(handle).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long handle) {
        return OPEN.get(handle).frames.size();
    }

    /** Draws the next frame into the bitmap; answers how long it shows. */
    @Implementation
    protected static long renderFrame(long handle, Bitmap bitmap) {
        Gif gif = OPEN.get(handle);
        int frame = gif.next;
        // The cursor wraps: with 3 frames, successive calls draw 0, 1, 2, 0 and so on.
        gif.next = (frame + 1) % gif.frames.size();
        bitmap.setPixels(gif.frames.get(frame), 0, gif.width, 0, 0, gif.width, gif.height);
        return gif.delays.get(frame);
    }

    @Implementation
    protected static void free(long handle) {
        OPEN.remove(handle);
    }
}
