package com.mivenia.myproject.ui.imagepick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solteza.teacher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Grid of image files (R.layout.imgsitem cells), each with a check box showing whether its path
 * is in the selection. A tap on a cell goes to OnItemClickClass with the cell's check box; the
 * callback toggles the box, so the box itself takes no taps. Thumbnails are decoded downsampled
 * off the UI thread and cached.
 */
public class ImgsAdapter extends BaseAdapter {
    /**
     * One loader thread shared by every adapter, made on first use. It is a daemon thread, so it
     * never holds the process open.
     */
    private static ExecutorService sLoader = null;

    private Context context;
    private List<String> data;
    private OnItemClickClass onItemClickClass;
    /** Most images that may be chosen, -1 for no limit; when reached, the other boxes are disabled. */
    private int limitation = -1;
    private List<String> selection = new ArrayList<String>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> thumbnails;
    private final int thumbnailSize;

    public ImgsAdapter(Context context, List<String> data, OnItemClickClass onItemClickClass) {
        this.context = context;
        this.data = data;
        this.onItemClickClass = onItemClickClass;
        // A third of the screen width, e.g. 1080 px gives 360. It is at least 1, so decode always
        // has a positive size.
        thumbnailSize = Math.max(context.getResources().getDisplayMetrics().widthPixels / 3, 1);
        // An eighth of the largest heap, in KB. A 256 MB heap gives 32768.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        thumbnails = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the cache size unit.
                return value.getByteCount() / 1024;
            }
        };
    }

    public void setLimitation(int limitation) {
        this.limitation = limitation;
        notifyDataSetChanged();
    }

    /**
     * The paths chosen so far; cells show them checked.
     */
    public void setSelectionList(ArrayList<String> selection) {
        // The list is kept, not copied, so the caller's later changes show on the next refresh.
        this.selection = selection;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.imgsitem, parent, false);
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox1);
            // The box takes no taps or focus, so every tap reaches the cell listener.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
            convertView.setOnClickListener(cellClick);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set on each bind because a recycled cell's listener reads the position from this holder.
        holder.position = position;
        String path = data.get(position);
        boolean checked = selection.contains(path);
        holder.checkBox.setChecked(checked);
        // A checked box stays enabled so it can be cleared at the limit. With limit 3 and 3
        // chosen, only the unchecked boxes are disabled.
        holder.checkBox.setEnabled(checked || limitation < 0 || selection.size() < limitation);
        showThumbnail(holder.imageView, path);
        return convertView;
    }

    private final View.OnClickListener cellClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Holder holder = (Holder) v.getTag();
            if (onItemClickClass != null) {
                onItemClickClass.OnItemClick(v, holder.position, holder.checkBox);
            }
        }
    };

    /**
     * The view's tag holds the path it should show, so a recycled cell ignores a late thumbnail of
     * the path it showed before.
     */
    private void showThumbnail(final ImageView imageView, final String path) {
        imageView.setTag(path);
        Bitmap cached = thumbnails.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the image a recycled cell showed before while the new one loads.
        imageView.setImageDrawable(null);
        loader().execute(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on the loader thread. A file that cannot be decoded gives null and
                // is skipped.
                final Bitmap bitmap = decode(path, thumbnailSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            return;
                        }
                        // The cache and the view are touched only on the main thread.
                        thumbnails.put(path, bitmap);
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes the file at the largest power-of-two reduction that keeps both sides at least size.
     */
    private static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size. If the bounds cannot be read, outWidth is -1 and the sample stays
        // 1.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For 4000x3000 and size 360: halving passes at 2 (2000x1500), 4 (1000x750) and 8
        // (500x375). It stops before 16 because 250 < 360, so sample is 8.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Synchronized so that two threads never create two executors.
     */
    private static synchronized ExecutorService loader() {
        if (sLoader == null) {
            sLoader = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "thumbnails");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return sLoader;
    }

    /**
     * Views of one cell, kept as the cell's tag.
     */
    public static class Holder {
        public ImageView imageView;
        public CheckBox checkBox;
        int position;
    }

    public interface OnItemClickClass {
        void OnItemClick(View v, int position, CheckBox cb);
    }
}
