/*
 * Shows a hero's equipment builds as pager pages, built from a JSON array kept in settings.
 * parseEquips maps each array object onto an EquipCategory by reflection over its public fields.
 * showEquips reads the stored text, parses it, and swaps in a fresh HeroEquipPagerAdapter after
 * tearing down the previous adapter's pages. initViews shows whatever is stored, then starts
 * HeroEquipTask.
 */
package com.lorririo.warvideostation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.lorririo.application.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A hero's equipment builds (extra "heroName"), one page each: the stored builds at once, then
 * HeroEquipTask fetches fresh ones, stores them and shows them.
 */
public class ActivityHeroEquip extends BaseActivity {
    String heroName;
    private ViewPager viewPager;
    private HeroEquipPagerAdapter adapter;

    /**
     * The builds of a JSON array of objects, each with every EquipCategory field as a string key.
     * Gives null for anything else, null included.
     */
    public static List<EquipCategory> parseEquips(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        try {
            // Text that is not a JSON array throws here and yields null. "[]" yields an empty
            // list, which showEquips turns into a pager with no pages.
            JSONArray array = new JSONArray(html);
            List<EquipCategory> list = new ArrayList<EquipCategory>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                EquipCategory equip = new EquipCategory();
                // One key missing from any object fails the whole parse, not just that build,
                // because getString throws and the catch returns null.
                for (Field field : EquipCategory.class.getFields()) {
                    field.set(equip, object.getString(field.getName()));
                }
                list.add(equip);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the builds stored for this hero. A new adapter each time, as the old one only appends;
     * the old pages that the manager holds (added or detached) are removed first, or the pager would
     * find them again by position.
     */
    void showEquips() {
        List<EquipCategory> equips = parseEquips(App.getSettings().getFreeHeroEquip(heroName));
        // On null, the pages already shown stay as they are.
        if (equips != null) {
            FragmentManager manager = getSupportFragmentManager();
            if (adapter != null) {
                viewPager.setAdapter(null);
                FragmentTransaction transaction = manager.beginTransaction();
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment page = adapter.getItem(i);
                    // A page that is neither added nor detached is not held by the manager and is
                    // left alone.
                    if (page.isAdded() || page.isDetached()) {
                        transaction.remove(page);
                    }
                }
                transaction.commit();
                // Runs the removal now, so it is finished before the new adapter asks the manager
                // for its pages.
                manager.executePendingTransactions();
            }
            adapter = new HeroEquipPagerAdapter(this, manager);
            adapter.setEquipList(equips);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        heroName = getIntent().getStringExtra("heroName");
        titleText.setText(R.string.equip_title);
        headerBackButton.setVisibility(View.VISIBLE);
        viewPager = (ViewPager) findViewById(R.id.equip_pager);
        showEquips();
        new HeroEquipTask(this).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.activity_hero_equip);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        cancelPendingLoad();
        super.onDestroy();
    }
}
