/*
 * Shows a grid of square tiles for choosing media for a post: one video thumbnail, or the chosen
 * photos followed by an add-photo tile, or, when nothing is chosen, an add-photo tile and an
 * add-video tile. getItemCount decides how many tiles exist from the two lists and maxCount, and
 * onBindViewHolder repeats the same case split to decide what each position shows, so the two
 * methods must change together. Both lists are held by reference and read on every call.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.ShareAddActivity;

import java.util.List;

import app.image.ImageLoader2;
import app.util.DensityUtil;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private final LayoutInflater inflater;
    private Context context;
    private List<String> photoPaths;
    private List<ShareAddActivity.VideoItem> videos;
    /**
     * Photo limit; once the photo list reaches it, the add tile is dropped.
     */
    private int maxCount;

    public PhotoGridAdapter(Context context, int maxCount, List<String> photoPaths, List<ShareAddActivity.VideoItem> videos) {
        this.context = context;
        this.maxCount=maxCount;
        inflater = LayoutInflater.from(context);
        this.photoPaths = photoPaths;
        this.videos = videos;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_post_activity, parent,false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The context must be an Activity because it is cast to one to read the screen width. Each
        // tile is a quarter of the screen width minus the d70 dimension, e.g. 1080 px minus 200 px
        // gives 880 / 4 = 220 px square.
        int width = DensityUtil.getScreenWidth((Activity) context);
        RelativeLayout.LayoutParams lmi= (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        lmi.width=(int) (width-context.getResources().getDimension(R.dimen.d70))/4;
        lmi.height=(int) (width-context.getResources().getDimension(R.dimen.d70))/4;
        holder.image.setLayoutParams(lmi);
        // Reset on every bind so a recycled video tile does not keep its play icon.
        holder.playIcon.setVisibility(View.GONE);

        if (photoPaths.size()==0&&videos.size()==0){
            holder.label.setVisibility(View.VISIBLE);
            if (position==0){
                holder.label.setText(context.getResources().getString(R.string.shareadd_upphoto));
                holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_upload_photo));
            }else {
                holder.label.setText(context.getResources().getString(R.string.shareadd_video));
                holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_upload_video));
            }
        }else {
            // With any video only one tile exists, so position is 0 and only the first video is
            // shown.
            if (videos.size()>0){
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.label.setVisibility(View.GONE);
                ImageLoader2.load(holder.image,  videos.get(position).getThumbnail()).placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp).build().show();
            }else {
                // The position just past the last photo is the add tile; e.g. with three photos,
                // positions 0 to 2 show photos and 3 shows the add tile.
                if (position==photoPaths.size()){
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(context.getResources().getString(R.string.shareadd_upphoto));
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.ico_upload_photo));
                    if (position>maxCount){
                        holder.image.setVisibility(View.GONE);
                    }else {
                        holder.image.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.label.setVisibility(View.GONE);
                    ImageLoader2.load(holder.image,  photoPaths.get(position)).placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp).build().show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Video mode gives one tile; a full photo list gives exactly maxCount tiles with no add
        // tile; an empty selection gives the two add tiles; otherwise photos plus one add tile,
        // e.g. maxCount 9 with 4 photos gives 5.
        if (videos.size()>0){
            return 1;
        }else {
            if (photoPaths.size()==maxCount){
                return maxCount;
            }else{
                if (photoPaths.size()==0&&videos.size()==0){
                    return 2;
                }else {
                    return photoPaths.size()+1;
                }
            }
        }

    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView label;
        ImageView playIcon;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.sdv);
            label = (TextView) itemView.findViewById(R.id.tv);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

}
