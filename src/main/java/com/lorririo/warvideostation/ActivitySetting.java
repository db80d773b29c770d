/*
 * Settings screen: six check boxes mirror boolean preferences in App.getSettings(), and a button
 * opens ActivityFolder to choose the video save folder. initViews loads each box from its setting,
 * onCheckedChanged writes each change straight back by view id, and onResume shows the current
 * save path, so a folder picked in ActivityFolder appears on return.
 */
package com.lorririo.warvideostation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorririo.application.App;
import com.lorririo.common.CommonUtils;

import java.io.File;

public class ActivitySetting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private Button folderButton;
    private TextView pathText;

    private CheckBox soundBox;
    private CheckBox vibrateBox;
    private CheckBox autoUpdateBox;
    private CheckBox showCoverBox;
    private CheckBox autoCleanBox;
    private CheckBox autoPlayBox;

    private void openFolderPicker()
    {
        Intent intent = new Intent(this, ActivityFolder.class);
        startActivity(intent);
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        showBanner();

        titleText.setText(R.string.setting_title);
        headerBackButton.setVisibility(View.VISIBLE);

        // Each box is set from its stored value before its listener is attached, so this initial
        // setChecked does not reach onCheckedChanged and write the value back.
        soundBox = (CheckBox)findViewById(R.id.setting_sound);
        soundBox.setChecked(App.getSettings().isSoundEnabled());
        soundBox.setOnCheckedChangeListener(this);

        vibrateBox = (CheckBox)findViewById(R.id.setting_vibrate);
        vibrateBox.setChecked(App.getSettings().isVibrateEnabled());
        vibrateBox.setOnCheckedChangeListener(this);

        autoUpdateBox = (CheckBox)findViewById(R.id.setting_auto_update);
        autoUpdateBox.setChecked(App.getSettings().isAutoUpdate());
        autoUpdateBox.setOnCheckedChangeListener(this);

        showCoverBox = (CheckBox)findViewById(R.id.setting_show_cover);
        showCoverBox.setChecked(App.getSettings().isShowCover());
        showCoverBox.setOnCheckedChangeListener(this);

        autoCleanBox = (CheckBox)findViewById(R.id.setting_auto_clean);
        autoCleanBox.setChecked(App.getSettings().isCleanThumbnail());
        autoCleanBox.setOnCheckedChangeListener(this);

        autoPlayBox = (CheckBox)findViewById(R.id.setting_auto_play);
        autoPlayBox.setChecked(App.getSettings().isAutoPlay());
        autoPlayBox.setOnCheckedChangeListener(this);

        pathText = (TextView)findViewById(R.id.setting_path_text);
        folderButton = (Button)findViewById(R.id.setting_folder_button);
        folderButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the box's id, ignoring unknown ids; each change is written immediately, with
     * no separate save step.
     */
    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked)
    {
        if (box.getId() == R.id.setting_sound)
        {
            App.getSettings().setSoundEnabled(checked);
        }
        else if (box.getId() == R.id.setting_vibrate)
        {
            App.getSettings().setVibrateEnabled(checked);
        }
        else if (box.getId() == R.id.setting_auto_update)
        {
            App.getSettings().setAutoUpdate(checked);
        }
        else if (box.getId() == R.id.setting_show_cover)
        {
            App.getSettings().setShowCover(checked);
        }
        else if (box.getId() == R.id.setting_auto_clean)
        {
            App.getSettings().setCleanThumbnail(checked);
        }
        else if (box.getId() == R.id.setting_auto_play)
        {
            App.getSettings().setAutoPlay(checked);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Storage is checked first; when it is ready, the save directory is created if missing
        // before the picker opens, so ActivityFolder starts from an existing path.
        if (view.getId() == R.id.setting_folder_button)
        {
            if (!CommonUtils.isStorageReady(true))
            {
                CommonUtils.showToast(R.string.comment_data_error);
            }
            else
            {
                File dir = new File(App.getSettings().getVideoSavePath());
                if (!dir.exists())
                    dir.mkdirs();
                openFolderPicker();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setLayoutResId(R.layout.setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // pathText is null until initViews runs; refreshing here as well keeps the label current
        // after returning from the folder picker.
        if (pathText != null)
            pathText.setText(App.getSettings().getVideoSavePath());
    }

}
