/*
 * Describes one image file entry, with paths, counts, positions, size, type, angle and two
 * selection flags. Identity rests on path alone: equals and hashCode both use it, so two beans for
 * the same path match in sets and lookups whatever their other fields hold. New instances can be
 * cloned from a shared static prototype through getImageFolderBean.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 图片文件
 */
public class ImageFolderBean implements Serializable, Cloneable {

    /**
     * The prototype that getImageFolderBean clones. Nothing in this class modifies it, so each
     * clone starts with default values: null Strings, zero numbers and false flags.
     */
    static ImageFolderBean imageFolderBean = new ImageFolderBean();
    private String path;
    private String thumbnailsPath;
    private int pisNum;
    private String fileName;
    private int selectPosition;
    private int _id;
    private int position;
    private long fileLength;
    private int fileType;
    private String angle;
    private boolean isChecked;// 是否选中
    private boolean isShowCheckBox;// 是否显示CheckBox


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailsPath() {
        return thumbnailsPath;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        this.thumbnailsPath = thumbnailsPath;
    }

    public int getPisNum() {
        return pisNum;
    }

    public void setPisNum(int pisNum) {
        this.pisNum = pisNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public boolean getShowCheckBox() {
        return isShowCheckBox;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        isShowCheckBox = showCheckBox;
    }

    @Override
    public boolean equals(Object obj) {
        // Matches only another ImageFolderBean, subclasses included, whose path is non-null and
        // equal to this one. A bean whose path is null equals nothing, not even itself, so list
        // lookups that go through equals do not find it.
        boolean result = false;
        if (obj == null) {
            return result;
        }
        if (obj instanceof ImageFolderBean) {
            String objString = ((ImageFolderBean) obj).path;
            if (objString != null && objString.equals(this.path)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Hash depends on path only, matching equals. A null path hashes to 0.
     */
    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    /**
     * Returns a field-by-field copy of the prototype made by Object.clone. All fields are
     * primitives or Strings, so the copy shares no mutable state with the prototype. The class
     * implements Cloneable, so the catch branch that returns null is not taken.
     */
    public static ImageFolderBean getImageFolderBean() {
        try {
            return (ImageFolderBean) imageFolderBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return "ImageFolderBean2{" +
                "path='" + path + '\'' +
                ", thumbnailsPath='" + thumbnailsPath + '\'' +
                ", pisNum=" + pisNum +
                ", fileName='" + fileName + '\'' +
                ", selectPosition=" + selectPosition +
                ", _id=" + _id +
                ", position=" + position +
                ", fileLength=" + fileLength +
                ", fileType=" + fileType +
                ", angle='" + angle + '\'' +
                ", isChecked=" + isChecked +
                ", isShowCheckBox=" + isShowCheckBox +
                '}';
    }
}
