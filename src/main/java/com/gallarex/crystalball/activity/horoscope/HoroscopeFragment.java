package com.gallarex.crystalball.activity.horoscope;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.aging.palmistry.predict.R;
import com.gallarex.crystalball.base.BaseFragment;

@SuppressLint("ValidFragment")
public class HoroscopeFragment extends BaseFragment {
    @BindView(R.id.horoscope_icon)
    ImageView mHoroscopeIcon;

    /**
     * The system recreates the fragment through this constructor, with the arguments it had.
     */
    public HoroscopeFragment() {
    }

    /**
     * The icon is kept in the arguments, so a recreated fragment still has it. initViews() shows it
     * once the view has been bound.
     */
    @SuppressLint("ValidFragment")
    public HoroscopeFragment(int iconRes) {
        Bundle args = new Bundle();
        args.putInt("icon_res", iconRes);
        setArguments(args);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_horoscope;
    }

    @Override
    public final void initViews() {
        mHoroscopeIcon.setImageResource(getArguments().getInt("icon_res"));
    }

}
