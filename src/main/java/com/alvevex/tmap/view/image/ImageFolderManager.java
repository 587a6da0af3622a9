package com.alvevex.tmap.view.image;

import com.alvevex.tmap.bean.ImageFolderBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;

/**
 * 相册选图共用的数据：扫描到的图片/视频（folders）和已选中的（recentFolders）。
 * folders 换内容时通知观察者（选图页刷新列表）；列表对象本身不换，适配器可以一直拿着它。
 */
public class ImageFolderManager extends Observable {

    private static final ImageFolderManager INSTANCE = new ImageFolderManager();

    private final List<ImageFolderBean> folders = new ArrayList<>();
    private List<ImageFolderBean> recentFolders;

    public static ImageFolderManager getInstance() {
        return INSTANCE;
    }

    public List<ImageFolderBean> getFolders() {
        return folders;
    }

    public void setFolders(Collection<ImageFolderBean> items) {
        if (items != folders) {
            folders.clear();
            if (items != null) {
                folders.addAll(items);
            }
        }
        setChanged();
        notifyObservers();
    }

    /** 已选中的；传 null 表示清空选择 */
    public List<ImageFolderBean> getRecentFolders() {
        if (recentFolders == null) {
            recentFolders = new ArrayList<>();
        }
        return recentFolders;
    }

    public void setRecentFolders(List<ImageFolderBean> selected) {
        recentFolders = selected;
    }

    public void clearFolders() {
        folders.clear();
    }
}
