/*
 * Builds one shared, insertion-ordered table from bracketed text codes such as "[微笑]" to integer
 * values read from R.drawable fields, filled once by the static block when the class first loads.
 * Because the table is a LinkedHashMap, iterating it returns the codes in the order they are put
 * below. The map is public, static and mutable, so every caller shares the same instance and any
 * later put or remove is seen by all of them. Keys include the square brackets, so a lookup must
 * pass the whole bracketed token.
 */
package app.chat.emoji;

import com.zb.global.R;

import java.util.LinkedHashMap;

/**
 * Has only static state, so callers use the class name and never need an instance.
 */
public class EmojiMap {

    /**
     * The final modifier fixes only the reference, not the contents. A get for an unknown code
     * returns null, and unboxing that null into an int throws a NullPointerException, so callers
     * should check containsKey or handle null.
     */
    public static final LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<>();
    static {
        // The order of these puts is the iteration order. If a key were put twice, the value would
        // be replaced but the key would keep its first position. Each value is read from its
        // R.drawable field during class initialization.
        emojiMap.put("[开口笑]", R.drawable.zb_emoji_1);
        emojiMap.put("[面带微笑]", R.drawable.zb_emoji_2);
        emojiMap.put("[闭眼吐舌头]", R.drawable.zb_emoji_3);
        emojiMap.put("[笑嘻嘻]", R.drawable.zb_emoji_4);
        emojiMap.put("[笑脸]", R.drawable.zb_emoji_5);
        emojiMap.put("[吐舌头]", R.drawable.zb_emoji_6);
        emojiMap.put("[微笑]", R.drawable.zb_emoji_7);
        emojiMap.put("[眨眼吐舌头]", R.drawable.zb_emoji_8);
        emojiMap.put("[亲吻]", R.drawable.zb_emoji_9);
        emojiMap.put("[安静]", R.drawable.zb_emoji_10);
        emojiMap.put("[安心]", R.drawable.zb_emoji_11);
        emojiMap.put("[龇牙]", R.drawable.zb_emoji_12);
        emojiMap.put("[眨眼]", R.drawable.zb_emoji_13);
        emojiMap.put("[尴尬笑]", R.drawable.zb_emoji_14);
        emojiMap.put("[飞吻]", R.drawable.zb_emoji_15);
        emojiMap.put("[哼哼]", R.drawable.zb_emoji_16);
        emojiMap.put("[开口笑闭眼]", R.drawable.zb_emoji_17);
        emojiMap.put("[红扑扑的脸蛋]", R.drawable.zb_emoji_18);
        emojiMap.put("[丧气]", R.drawable.zb_emoji_19);
        emojiMap.put("[失望]", R.drawable.zb_emoji_20);
        emojiMap.put("[酷]", R.drawable.zb_emoji_21);
        emojiMap.put("[大哭]", R.drawable.zb_emoji_22);
        emojiMap.put("[闭眼亲吻]", R.drawable.zb_emoji_23);
        emojiMap.put("[喜欢]", R.drawable.zb_emoji_24);
        emojiMap.put("[品尝美味]", R.drawable.zb_emoji_25);
        emojiMap.put("[笑哭]", R.drawable.zb_emoji_26);
        emojiMap.put("[尖叫恐惧]", R.drawable.zb_emoji_27);
        emojiMap.put("[呆]", R.drawable.zb_emoji_28);
        emojiMap.put("[戴口罩]", R.drawable.zb_emoji_29);
        emojiMap.put("[恐惧]", R.drawable.zb_emoji_30);
        emojiMap.put("[好]", R.drawable.zb_emoji_31);
        emojiMap.put("[赞]", R.drawable.zb_emoji_32);
        emojiMap.put("[糟糕]", R.drawable.zb_emoji_33);
        emojiMap.put("[冷汗]", R.drawable.zb_emoji_34);
        emojiMap.put("[痛苦]", R.drawable.zb_emoji_35);
        emojiMap.put("[流泪]", R.drawable.zb_emoji_36);
        emojiMap.put("[无语]", R.drawable.zb_emoji_37);
        emojiMap.put("[含笑亲吻]", R.drawable.zb_emoji_38);
        emojiMap.put("[鼓掌]", R.drawable.zb_emoji_39);
        emojiMap.put("[困倦]", R.drawable.zb_emoji_40);
        emojiMap.put("[光环]", R.drawable.zb_emoji_41);
        emojiMap.put("[垂头丧气]", R.drawable.zb_emoji_42);
        emojiMap.put("[张着嘴]", R.drawable.zb_emoji_43);
        emojiMap.put("[狰狞]", R.drawable.zb_emoji_44);
        emojiMap.put("[张嘴哭]", R.drawable.zb_emoji_45);
        emojiMap.put("[睡]", R.drawable.zb_emoji_46);
        emojiMap.put("[疲惫]", R.drawable.zb_emoji_47);
        emojiMap.put("[忧伤]", R.drawable.zb_emoji_48);
        emojiMap.put("[凶]", R.drawable.zb_emoji_49);
        emojiMap.put("[晕]", R.drawable.zb_emoji_50);
        emojiMap.put("[中性面]", R.drawable.zb_emoji_51);
        emojiMap.put("[出气]", R.drawable.zb_emoji_52);
        emojiMap.put("[失落]", R.drawable.zb_emoji_53);
        emojiMap.put("[被打败]", R.drawable.zb_emoji_54);
        emojiMap.put("[吃惊]", R.drawable.zb_emoji_55);
        emojiMap.put("[面无表情]", R.drawable.zb_emoji_56);
        emojiMap.put("[怒]", R.drawable.zb_emoji_57);
        emojiMap.put("[祈祷]", R.drawable.zb_emoji_58);
        emojiMap.put("[挥手]", R.drawable.zb_emoji_59);
        emojiMap.put("[强壮]", R.drawable.zb_emoji_60);
        emojiMap.put("[拳头]", R.drawable.zb_emoji_61);
        emojiMap.put("[双手]", R.drawable.zb_emoji_62);
        emojiMap.put("[食指]", R.drawable.zb_emoji_63);
        emojiMap.put("[手势]", R.drawable.zb_emoji_64);
        emojiMap.put("[手掌]", R.drawable.zb_emoji_65);
        emojiMap.put("[上面]", R.drawable.zb_emoji_66);
        emojiMap.put("[下面]", R.drawable.zb_emoji_67);
        emojiMap.put("[左面]", R.drawable.zb_emoji_68);
        emojiMap.put("[右面]", R.drawable.zb_emoji_69);
        emojiMap.put("[鄙视]", R.drawable.zb_emoji_70);
        emojiMap.put("[闭眼亲吻的猫]", R.drawable.zb_emoji_71);
        emojiMap.put("[苦笑的猫]", R.drawable.zb_emoji_72);
        emojiMap.put("[微笑的猫]", R.drawable.zb_emoji_73);
        emojiMap.put("[笑哭的猫]", R.drawable.zb_emoji_74);
        emojiMap.put("[笑嘻嘻的猫]", R.drawable.zb_emoji_75);
        emojiMap.put("[心形眼睛的猫]", R.drawable.zb_emoji_76);
        emojiMap.put("[哭泣的猫]", R.drawable.zb_emoji_78);
        emojiMap.put("[疲倦的猫]", R.drawable.zb_emoji_79);
        emojiMap.put("[恶魔笑]", R.drawable.zb_emoji_80);
        // A put added after this line is placed last in iteration order.
        emojiMap.put("[恶魔]", R.drawable.zb_emoji_81);
    }
}
