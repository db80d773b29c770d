/*
 * Shows a hero's equipment advice from a serialized EquipCategory in four EquipItemView rows
 * (start, boot, tenet, camp) and one EquipMainView summary. onCreate reads the arguments and
 * creates the row list and the shared ImageLoader. createContentView, which PageTrackFragment runs
 * only while no view is cached, builds the views, and bindEquipItems then fills them. The
 * ImageLoader given to every view is released in onDestroy.
 */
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

public class HeroEquipFragment extends PageTrackFragment
{
  private String heroName = null;
  private EquipCategory equipBean;
  private ImageLoader imageLoader;
  private List<EquipItemView> items;
  private EquipMainView summaryView;

  public static HeroEquipFragment newInstance(EquipCategory equipBean, String heroName)
  {
    HeroEquipFragment heroEquipFragment = new HeroEquipFragment();
    Bundle args = new Bundle();
    args.putSerializable("equipBean", equipBean);
    args.putString("enName", heroName);
    heroEquipFragment.setArguments(args);
    return heroEquipFragment;
  }

  /**
   * With no equipBean the views stay unbound. Each info item copies its value, its detail and the
   * hero name from equipBean, and its subtitle is cut from itemIds.
   */
  private void bindEquipItems()
  {
    if(this.equipBean != null)
    {
      ArrayList<EquipInfoItem> infoItems = new ArrayList();

      EquipInfoItem startItem = new EquipInfoItem(this);
      startItem.title = getString(R.string.equip_start_attr);
      startItem.value = this.equipBean.startValue;
      startItem.detail = this.equipBean.startDetail;
      startItem.hero = this.heroName;
      // The first eleven characters of itemIds, taken only when itemIds is longer than eleven.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 11)) {
        startItem.subtitle = this.equipBean.itemIds.substring(0, 11);
      } else {
        startItem.subtitle = null;
      }
      infoItems.add(startItem);

      EquipInfoItem bootItem = new EquipInfoItem(this);
      bootItem.title = getString(R.string.equip_item_attr);
      bootItem.value = this.equipBean.bootValue;
      bootItem.detail = this.equipBean.bootDetail;
      bootItem.hero = this.heroName;
      // Indices 12 through 22, so index 11 is skipped; a 35-character itemIds gives its second
      // eleven-character block.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 23)) {
        bootItem.subtitle = this.equipBean.itemIds.substring(12, 23);
      } else {
        bootItem.subtitle = null;
      }
      infoItems.add(bootItem);

      EquipInfoItem tenetItem = new EquipInfoItem(this);
      tenetItem.title = getString(R.string.hero_attr, new Object[] { this.equipBean.tenetName });
      tenetItem.value = this.equipBean.tenetValue;
      tenetItem.detail = this.equipBean.tenetDetail;
      tenetItem.hero = this.heroName;
      // Everything from index 24 on, so index 23 is skipped; with exactly 25 characters this is a
      // single character.
      if((this.equipBean.itemIds != null) && (this.equipBean.itemIds.length() > 24)) {
        tenetItem.subtitle = this.equipBean.itemIds.substring(24);
      } else {
        tenetItem.subtitle = null;
      }
      infoItems.add(tenetItem);

      EquipInfoItem campItem = new EquipInfoItem(this);
      campItem.title = getString(R.string.camp_attr, new Object[] { this.equipBean.campName });
      campItem.value = this.equipBean.campValue;
      campItem.detail = this.equipBean.campDetail;
      campItem.hero = this.heroName;
      // The camp row never has a subtitle.
      campItem.subtitle = null;
      infoItems.add(campItem);

      // Rows and info items are matched by index, so the add order in createContentView (start,
      // boot, tenet, camp) must match the order above.
      for (int i = 0; i < this.items.size(); i++) {
        this.items.get(i)
                .bind(infoItems.get(i));
      }
      // The summary view gets its own MainEquipInfo with the main, late and core values, built
      // from the same equipBean.
      MainEquipInfo mainEquip = new MainEquipInfo(this);
      mainEquip.value = this.equipBean.mainValue;
      mainEquip.lateValue = this.equipBean.lateValue;
      mainEquip.tips = this.equipBean.mainTips;
      mainEquip.coreValue = this.equipBean.coreValue;
      mainEquip.lateDetail = this.equipBean.lateDetail;
      mainEquip.hero = this.heroName;
      mainEquip.coreDetail = this.equipBean.coreDetail;
      mainEquip.title = this.equipBean.mainTitle;
      this.summaryView.bind(mainEquip);
    }
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_hero_equip, container, false);
    // These four adds run after onCreate created the list; their order decides which info item
    // each row shows.
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.start_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.boot_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.tenet_item), this.imageLoader));
    this.items.add(new EquipItemView(this.getActivity(), view.findViewById(R.id.camp_item), this.imageLoader));
    this.summaryView = new EquipMainView(this.getActivity(), view.findViewById(R.id.main_item), this.imageLoader);
    // Binding must come after all five views exist, because bindEquipItems indexes into items and
    // uses summaryView.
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
    this.equipBean = (EquipCategory) this.getArguments().getSerializable("equipBean");
    this.items = new ArrayList();
    this.imageLoader = new ImageLoader();
  }

  @Override
  public void onDestroy()
  {
    this.imageLoader.release();
    super.onDestroy();
  }
}
