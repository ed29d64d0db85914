/*
 * Maps a received TIMMessage to its display class using only the type of its first element; later
 * elements do not affect the choice. A message with no elements or with an unhandled first type
 * gives null, so callers must skip it.
 */
package com.garnovo.flparent.im.modle;

import com.tencent.TIMMessage;
import com.garnovo.flparent.im.bean.ImageMessage;
import com.garnovo.flparent.im.bean.TextMessage;
import com.garnovo.flparent.im.bean.VideoMessage;
import com.garnovo.flparent.im.bean.VoiceMessage;

/**
 * 消息工厂：按第一个元素的类型生成界面用的消息
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * 群提示、群系统等没有界面显示的消息返回null
     */
    public static Message getMessage(TIMMessage message) {
        // Guards the getElement(0) call in the switch against an empty message.
        if (message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
