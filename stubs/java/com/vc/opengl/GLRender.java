// Stand-in for the VV audio/video SDK's renderer of the peer's video: with no media link there
// are no frames, so it clears the view.
package com.vc.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRender implements GLSurfaceView.Renderer {

    public interface GLRenderListener {
        void onRenderCreated(GLRender render);

        void onRenderDestroyed(GLRender render);

        void onRenderFlush(GLRender render);

        void onRenderInfoNotify(GLRender render, int width, int height, int time, boolean rotated);

        void onRenderReset(GLRender render);
    }

    private final GLView view;
    private final GLRenderListener listener;

    public GLRender(GLView view, GLRenderListener listener) {
        this.view = view;
        this.listener = listener;
    }

    public void onStarted() {
        view.onResume();
    }

    public void onStoped() {
        view.onPause();
    }

    /** The peer's picture's layout and rotation; with no frames there is nothing to lay out. */
    public void setDisplayMode(boolean landscape, boolean peerClip) {
    }

    public void setGLRotation(int degrees) {
    }

    public void requestRender() {
        view.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        listener.onRenderCreated(this);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
