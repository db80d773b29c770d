package com.lorririo.warvideostation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorririo.common.ImageLoader;
import com.lorririo.warvideostation.views.EquipItemView;
import com.lorririo.warvideostation.views.EquipMainView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one hero's equipment build: four item rows bound from EquipCategory, plus a summary view.
 */
public class HeroEquipFragment extends PageTrackFragment
{
  private String heroName = null;
  private EquipCategory equipBean;
  private ImageLoader imageLoader;
  private List<EquipItemView> items;
  private EquipMainView summaryView;

  public static HeroEquipFragment newInstance(EquipCategory equipBean, String paramString)
  {
    HeroEquipFragment heroEquipFragment = new HeroEquipFragment();
    Bundle localBundle = new Bundle();
    localBundle.putSerializable("equipBean", equipBean);
    localBundle.putString("enName", paramString);
    heroEquipFragment.setArguments(localBundle);
    return heroEquipFragment;
  }

  /**
   * Rows are bound by index, so this order must match createContentView's: start, boot, tenet,
   * camp. A null equipBean leaves every view as inflated.
   */
  private void bindEquipItems()
  {
    if(this.equipBean != null)
    {
      ArrayList<EquipInfoItem> items = new ArrayList();

      EquipInfoItem localEquipInfoItem1 = new EquipInfoItem(this);
      localEquipInfoItem1.title = getString(R.string.equip_start_attr);
      localEquipInfoItem1.value = this.equipBean.startValue;
      localEquipInfoItem1.detail = this.equipBean.startDetail;
      localEquipInfoItem1.hero = this.heroName;
      // itemIds is read as fixed slices: [0,11), [12,23) and [24,end). Characters 11 and 23 are
      // never used. E.g. a 30-character string gives 11, 11 and 6 characters.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 11)) {
        localEquipInfoItem1.subtitle = this.equipBean.itemIds.substring(0, 11);
      } else {
        localEquipInfoItem1.subtitle = null;
      }
      items.add(localEquipInfoItem1);

      EquipInfoItem localEquipInfoItem2 = new EquipInfoItem(this);
      localEquipInfoItem2.title = getString(R.string.equip_item_attr);
      localEquipInfoItem2.value = this.equipBean.bootValue;
      localEquipInfoItem2.detail = this.equipBean.bootDetail;
      localEquipInfoItem2.hero = this.heroName;
      // The second slice requires more than 23 characters, so a string of exactly 23 leaves this
      // row without ids.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 23)) {
        localEquipInfoItem2.subtitle = this.equipBean.itemIds.substring(12, 23);
      } else {
        localEquipInfoItem2.subtitle = null;
      }
      items.add(localEquipInfoItem2);

      EquipInfoItem localEquipInfoItem3 = new EquipInfoItem(this);
      localEquipInfoItem3.title = getString(R.string.hero_attr, new Object[] { this.equipBean.tenetName });
      localEquipInfoItem3.value = this.equipBean.tenetValue;
      localEquipInfoItem3.detail = this.equipBean.tenetDetail;
      localEquipInfoItem3.hero = this.heroName;
      // The third slice needs at least 25 characters and runs to the end of the string.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 24)) {
        localEquipInfoItem3.subtitle = this.equipBean.itemIds.substring(24);
      } else {
        localEquipInfoItem3.subtitle = null;
      }
      items.add(localEquipInfoItem3);

      EquipInfoItem localEquipInfoItem4 = new EquipInfoItem(this);
      localEquipInfoItem4.title = getString(R.string.camp_attr, new Object[] { this.equipBean.campName });
      localEquipInfoItem4.value = this.equipBean.campValue;
      localEquipInfoItem4.detail = this.equipBean.campDetail;
      localEquipInfoItem4.hero = this.heroName;
      // The camp row never carries item ids.
      localEquipInfoItem4.subtitle = null;
      items.add(localEquipInfoItem4);

      // PageTrackFragment builds the content view only once, so items holds exactly the four views
      // matching the four entries above.
      for (int i = 0; i < this.items.size(); i++) {
        this.items.get(i)
                .bind((EquipInfoItem)items.get(i));
      }
      MainEquipInfo localMainEquip = new MainEquipInfo(this);
      localMainEquip.value = this.equipBean.mainValue;
      localMainEquip.lateValue = this.equipBean.lateValue;
      localMainEquip.tips = this.equipBean.mainTips;
      localMainEquip.coreValue = this.equipBean.coreValue;
      localMainEquip.lateDetail = this.equipBean.lateDetail;
      localMainEquip.hero = this.heroName;
      localMainEquip.coreDetail = this.equipBean.coreDetail;
      localMainEquip.title = this.equipBean.mainTitle;
      this.summaryView.bind(localMainEquip);
    }
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_hero_equip, container, false);
    // items and imageLoader come from onCreate, which runs before this method.
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.start_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.boot_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.tenet_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.camp_item), this.imageLoader));
    this.summaryView = new EquipMainView(this.getActivity(), view.findViewById(R.id.main_item), this.imageLoader);
    // Binding happens only after all five views exist.
    this.bindEquipItems();
    return view;
  }

  @Override
  protected String pageName()
  {
    return "hero_equip";
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.heroName = this.getArguments().getString("enName");
    // equipBean is null when the argument is absent, and bindEquipItems then binds nothing.
    this.equipBean = (EquipCategory) this.getArguments().getSerializable("equipBean");
    this.items = new ArrayList();
    this.imageLoader = new ImageLoader();
  }

  @Override
  public void onDestroy()
  {
    // Stops the shared loader used by every row and the summary view.
    this.imageLoader.release();
    super.onDestroy();
  }
}
