package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * The content of a redeem (核销) QR code.
 */
public class WriteOffCodeBean implements Serializable {
    private String codeId;
    private String tmapId;
    private String cardId;
    private int type;

    public WriteOffCodeBean(String codeId, String tmapId, String cardId, int type) {
        this.codeId = codeId;
        this.tmapId = tmapId;
        this.cardId = cardId;
        this.type = type;
    }
}
