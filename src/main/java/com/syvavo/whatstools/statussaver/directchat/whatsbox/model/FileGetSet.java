/*
 * Carries one file or folder entry for the media and cleaner lists. It holds its path, File,
 * display size, byte size, date, folder name, file count and a selection flag. The nested
 * comparators sort lists of these entries: by the numeric fileSize in either direction, or by
 * dateTime in either direction.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.model;

import java.io.File;
import java.util.Comparator;
import java.util.Date;

public class FileGetSet {

    /**
     * Set by the one-argument constructor; the no-argument constructor leaves it null until
     * setDirPath is called.
     */
    String dirPath;
    File file;
    /**
     * A display string kept apart from fileSize; no comparator looks at it.
     */
    String size;
    Date dateTime;
    String dirName;
    int fileCount;
    long fileSize;
    /**
     * A checked or selected state that the list code toggles; it starts false.
     */
    boolean setcheck;

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isSetcheck() {
        return setcheck;
    }

    public void setSetcheck(boolean setcheck) {
        this.setcheck = setcheck;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public FileGetSet() {
    }

    public FileGetSet(String dirPath) {
        this.dirPath = dirPath;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }


    public static class sortCleanerActivityData implements Comparator<FileGetSet> {
        @Override
        public int compare(FileGetSet o1, FileGetSet o2) {
            // Sorts by descending fileSize and returns the same results as SortByLargeSize. For
            // sizes 10 and 20 it returns 1, so the 20-byte entry comes first.
            return o2.getFileSize() > o1.getFileSize() ? 1 : (o2.getFileSize() == o1.getFileSize() ? 0 : -1);

        }
    }


    //Small Size
    public static class SortBySmallSize implements Comparator<FileGetSet> {

        @Override
        public int compare(FileGetSet o1, FileGetSet o2) {
            // Ascending size: compare(20, 10) gives 1, so the smaller entry comes first. Equal
            // sizes give 0 and keep their relative order under a stable sort.
            return o1.getFileSize() > o2.getFileSize() ? 1 : (o1.getFileSize() == o2.getFileSize() ? 0 : -1);
        }
    }

    public static class SortByLargeSize implements Comparator<FileGetSet> {

        @Override
        public int compare(FileGetSet o1, FileGetSet o2) {
            return o2.getFileSize() > o1.getFileSize() ? 1 : (o2.getFileSize() == o1.getFileSize() ? 0 : -1);
        }
    }


    public static class SortByOldestDate implements Comparator<FileGetSet> {

        @Override
        public int compare(FileGetSet o1, FileGetSet o2) {
            // Both entries must have dateTime set, since compareTo is called on o1's date and is
            // given o2's date. The oldest entries come first.
            return o1.getDateTime().compareTo(o2.getDateTime());
        }
    }

    public static class SortByNewestDate implements Comparator<FileGetSet> {

        @Override
        public int compare(FileGetSet o1, FileGetSet o2) {
            // The operands are swapped against SortByOldestDate, so the newest entries come first;
            // it has the same non-null rule.
            return o2.getDateTime().compareTo(o1.getDateTime());
        }
    }

}
