package com.telridex.kirinsignage.cod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telridex.kirinsignage.content.ContentInfo;

import java.io.InputStream;
import java.util.List;

/**
 * 点播列表的适配器：每个内容一格，显示缩略图与标题。
 * 列表对象由调用者持有并刷新，刷新后调用notifyDataSetChanged。
 */
public class CodListAdapter extends BaseAdapter {
    private Context context;
    private List<ContentInfo> contents;

    public CodListAdapter(Context context, List<ContentInfo> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout tile;
        if (convertView instanceof LinearLayout) {
            tile = (LinearLayout) convertView;
        } else {
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            tile.setFocusable(true);
            tile.setPadding(6, 6, 6, 6);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(iv, new LinearLayout.LayoutParams(160, 90));
            TextView tv = new TextView(context);
            tv.setSingleLine(true);
            tile.addView(tv, new LinearLayout.LayoutParams(160, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ContentInfo ci = contents.get(position);
        ((ImageView) tile.getChildAt(0)).setImageBitmap(loadThumb(ci.getThumb()));
        ((TextView) tile.getChildAt(1)).setText(ci.getTitle());
        return tile;
    }

    private Bitmap loadThumb(String path) {
        if (path == null || path.isEmpty()) return null;
        if (path.startsWith("/android_asset/")) {
            try (InputStream in = context.getAssets().open(path.substring("/android_asset/".length()))) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path);
    }
}
