package com.bralatro.modules.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralatro.R;
import com.bralatro.utils.ServierTextView;

/**
 * Inflates fragment_home, binds the logo and the medicines line, then runs afterView.
 */
public final class HomeFragment_ extends HomeFragment {

  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public HomeFragment build() {
      HomeFragment_ fragment_ = new HomeFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public HomeFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    mLogoImageView = ((ImageView) findViewById(R.id.mLogoImageView));
    mMedecinesTakenTextview = ((ServierTextView) findViewById(R.id.mMedecinesTakenTextview));
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_home, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterSetContentView_();
  }

  /**
   * Returns null before onCreateView has stored the content view.
   */
  public View findViewById(int id) {
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }
}
