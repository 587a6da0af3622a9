/*
 * Provides one emoji group entity for the EaseUI emoji panel. createData returns a newly
 * constructed entity and adds nothing from the icons or bigIcons arrays, both of which are empty.
 */
package com.alvevex.tmap.view.activity.IM;

import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

/**
 * emoji
 */
public class EmojiconExampleGroupData {
    
    private static int[] icons = new int[]{
        
    };

    private static int[] bigIcons = new int[]{
    };
    
    /**
     * Built once during class initialization, so every call to getData returns this same instance.
     */
    private final static EaseEmojiconGroupEntity DATA = createData();
    
    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        return emojiconGroupEntity;
    }
    
    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
    
}
