// Stand-in for an emoji library's emoji bean (the library is not served by a registry): the emoji
// text that the chat screens insert when a keyboard cell reports one.
package emoji.common.bean;

public class EmojiBean {

    public String emoji;
}
