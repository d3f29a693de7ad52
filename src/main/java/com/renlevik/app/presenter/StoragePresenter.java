/*
 * Parcelable list of candidate storage directories, read from MediaCleaner.getStorageDirs at
 * construction, that hands them out one at a time. takeNextFile removes the first remaining
 * directory and returns a File inside it. That file is named folderName for type 4 and "prtemp"
 * for any other type, and its path is recorded in lastPath. The parcel holds type, folderName, the
 * remaining paths and lastPath, so a restored copy continues where the original stopped.
 */
package com.renlevik.app.presenter;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevik.app.util.MediaCleaner;

import java.io.File;
import java.util.ArrayList;

public class StoragePresenter implements Parcelable{

    int type;
    public String folderName;

    ArrayList<String> paths;
    public String lastPath;


    /**
     * Copies each directory's path as a string so the list can go into a parcel. With this
     * constructor folderName stays null.
     */
    public StoragePresenter(int type) {
        this.type = type;
        ArrayList<File> pathFiles = MediaCleaner.getStorageDirs();
        this.paths = new ArrayList<>(pathFiles.size());

        for (int i = 0; i < pathFiles.size(); i++) {
            paths.add(pathFiles.get(i).getPath());
        }
    }

    /**
     * Type 4 needs this constructor, because otherwise takeNextFile passes a null child name to
     * File, which throws.
     */
    public StoragePresenter(int type, String name) {
        this(type);
        this.folderName = name;
    }
    public File takeNextFile() {
        // Returns null once every directory has been taken. Example: with two directories, the
        // third call gives null.
        if (paths.size() == 0)
            return null;

        String path = paths.remove(0);
        String fileName;
        // type 4 keeps the files under the caller's folder name
        if(type == 4){
            fileName = folderName;
        }else{
            fileName = "prtemp";
        }
        File file = new File(path, fileName);
        lastPath = file.getPath();
        return file;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.folderName);
        dest.writeStringList(this.paths);
        dest.writeString(this.lastPath);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other corrupts the restored state.
     */
    protected StoragePresenter(Parcel in) {
        this.type = in.readInt();
        this.folderName = in.readString();
        this.paths = in.createStringArrayList();
        this.lastPath = in.readString();
    }

    public static final Parcelable.Creator<StoragePresenter> CREATOR = new Parcelable.Creator<StoragePresenter>() {
        @Override
        public StoragePresenter createFromParcel(Parcel source) {
            return new StoragePresenter(source);
        }

        @Override
        public StoragePresenter[] newArray(int size) {
            return new StoragePresenter[size];
        }
    };
}
