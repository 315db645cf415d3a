/*
 * Parcelable pair of a name and a list of strings. writeToParcel writes filename and then the
 * list. CREATOR reads them back in that same order, so the two sides must stay in step. The list
 * is read back with this class's class loader, which is enough because its elements are strings.
 */
package com.mivenia.myproject.ui.imagepick;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class FileTraversal implements Parcelable {
    public String filename;
    public List<String>filecontent = new ArrayList<String>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeList(filecontent);
    }

    public static final Creator<FileTraversal> CREATOR = new Creator() {
        public FileTraversal createFromParcel(Parcel source) {
        	FileTraversal traversal = new FileTraversal();
        	traversal.filename = source.readString();
            traversal.filecontent = source.readArrayList(FileTraversal.class.getClassLoader());
            return traversal;
        }
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}
