package com.alvevex.tmap.view.activity.localPicture;

import java.io.Serializable;
import java.util.List;

/**
 * A gallery folder and its media, as LocalMediaLoader lists them.
 */
public class LocalMediaFolder implements Serializable {
    private String name;
    private List<LocalMedia> medias;
    private boolean selected;

    public LocalMediaFolder(String name, List<LocalMedia> medias) {
        this.name = name;
        this.medias = medias;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public List<LocalMedia> getMedias() {
        return medias;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
