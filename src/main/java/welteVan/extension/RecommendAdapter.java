/*
 * Supplies rows for the recommendation list from string-keyed maps that ExitGameDialog fills and
 * mutates. getView reuses row views through a ViewHolder kept as the view's tag, binds the name,
 * description, type-and-size text and icon, then sets the button label and the visibility of
 * progress and speed from download_status.
 */
package welteVan.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import welteVan.server.AppUtils;

import java.util.List;
import java.util.Map;

public class RecommendAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public so the owner can clear and append rows directly; it must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public List<Map<String, Object>> items;

    public  RecommendAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when rows change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once, when a row is created; a recycled row takes its holder
        // from the tag and skips the findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(ResourceUtils.getLayoutId(this.context, "smspayrecommondcell"), null);
            holder.iconView = (ImageView)convertView.findViewById(ResourceUtils.getResourceId(this.context, "recommondicon"));
            holder.nameView = (TextView)convertView.findViewById(ResourceUtils.getResourceId(this.context, "game_name"));
            holder.descView = (TextView)convertView.findViewById(ResourceUtils.getResourceId(this.context, "game_desc"));
            holder.sizeView = (TextView)convertView.findViewById(ResourceUtils.getResourceId(this.context, "apk_file_size"));
            holder.progressBar = (ProgressBar)convertView.findViewById(ResourceUtils.getResourceId(this.context, "downloadProgressBar"));
            // The tag is set only on creation, so after recycling it holds the position the view
            // was first built for.
            holder.progressBar.setTag(position);
            holder.speedView = (TextView)convertView.findViewById(ResourceUtils.getResourceId(this.context, "download_speed"));
            holder.downloadButton = (Button)convertView.findViewById(ResourceUtils.getResourceId(this.context, "download_btn"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, Object> recommendDict = (Map<String, Object>)getItem(position);
        holder.nameView.setText((String)recommendDict.get("game_name"));
        holder.descView.setText((String)recommendDict.get("game_desc"));
        // Shown as "<type name> | <size>"; game_type must be stored as an Integer for this cast.
        holder.sizeView.setText(AppUtils.getGameTypeName((Integer)recommendDict.get("game_type")) + " | " + recommendDict.get("package_size"));
        holder.iconView.setImageBitmap((Bitmap)recommendDict.get("icon"));
        // Each branch sets both visibilities because a recycled view keeps the last row's state; a
        // status outside these four keeps the label and visibility the view last showed.
        if(recommendDict.get("download_status") == DownloadStatus.DOWNLOAD_NONE) {
            holder.downloadButton.setText("下载");
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.speedView.setVisibility(View.INVISIBLE);
        } else if(recommendDict.get("download_status") == DownloadStatus.DOWNLOAD_STARTED) {
            holder.downloadButton.setText("下载中");
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.speedView.setVisibility(View.VISIBLE);
            // Progress and speed are read only in the STARTED state, where handleDownloadAction's
            // onStart has already set both keys.
            holder.progressBar.setProgress((Integer)recommendDict.get("download_progress"));
            holder.speedView.setText((String)recommendDict.get("download_speed"));
        }
        else if(recommendDict.get("download_status") == DownloadStatus.DOWNLOAD_FINISHED) {
            holder.downloadButton.setText("安装");
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.speedView.setVisibility(View.INVISIBLE);
        }
        else if(recommendDict.get("download_status") == DownloadStatus.DOWNLOAD_INSTALLED) {
            holder.downloadButton.setText("打开");
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.speedView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a recycled row needs no further lookups.
     */
    private class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;
        TextView sizeView;
        ProgressBar progressBar;
        TextView speedView;
        Button downloadButton;
    }
}
