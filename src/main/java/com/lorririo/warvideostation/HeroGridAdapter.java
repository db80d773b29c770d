/*
 * Binds ChannelInfo heroes to grid_item_hero cells for CategoryHeroFragment; each cell shows the
 * hero's title and an icon loaded through the fragment's ImageLoader. The icon view is tagged with
 * its URL, and HeroImageCallback uses that tag to find the cell when the image arrives. The
 * adapter shares the heroes list object with the fragment, which changes it in place.
 */
package com.lorririo.warvideostation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorririo.common.ImageLoadCallback;
import com.lorririo.data.ChannelInfo;

import java.util.List;

public class HeroGridAdapter extends ArrayAdapter<ChannelInfo>
{
  final CategoryHeroFragment fragment;
  private HeroViewHolder viewHolder;
  private LayoutInflater inflater;
  private List<ChannelInfo> heroes;
  private ImageLoadCallback imageCallback = new HeroImageCallback(this);

  public HeroGridAdapter(CategoryHeroFragment fragment, Context context, int resource,
                         List heroes)
  {
    super(context, resource, heroes);
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(context);
    this.heroes = heroes;
  }

  /** The icon of a hero, also shown by the equipment summary (EquipMainView). */
  public static String iconUrl(String enName) {
    StringBuilder url = new StringBuilder();
    url.append("http://img.lolbox.duowan.com/champions/");
    url.append(enName);
    url.append("_120x120.jpg");
    return url.toString();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = this.inflater.inflate(R.layout.grid_item_hero, null);
      this.viewHolder = new HeroViewHolder(this);
      this.viewHolder.divider = convertView.findViewById(R.id.divider);
      this.viewHolder.icon = ((ImageView)convertView.findViewById(R.id.imageView1));
      this.viewHolder.nameText = ((TextView)convertView.findViewById(R.id.text));
      convertView.setTag(this.viewHolder);
    } else {
      this.viewHolder = ((HeroViewHolder)convertView.getTag());
    }

    // Only the first four positions show a divider.
    if (position < 4) {
      this.viewHolder.divider.setVisibility(View.VISIBLE);
    } else {
      this.viewHolder.divider.setVisibility(View.GONE);
    }
    this.viewHolder.nameText.setText(this.heroes.get(position).title);

    String url = iconUrl((this.heroes.get(position)).enName);

    // The placeholder and the new tag are set before loading, so a recycled cell never keeps the
    // previous hero's icon or URL.
    this.viewHolder.icon.setImageResource(R.drawable.image_loading);
    this.viewHolder.icon.setTag(url);

    // The load is asynchronous; imageCallback places the result by tag instead of holding a
    // reference to this cell.
    this.fragment.imageLoader.display(this.viewHolder.icon, url, this.imageCallback);
    return convertView;
  }
}
