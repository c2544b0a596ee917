/*
 * Subclass of OthersFragment that returns the parent's view or the fragment_others layout and
 * stores that root. After onViewCreated it attaches listeners that call showDiscover, showTerms
 * and showReferences. No field is bound and no after-view method is called. builder().build()
 * yields instances with an empty arguments Bundle.
 */
package com.bralatro.modules.others;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralatro.R;

/**
 * Inflates fragment_others and wires its three buttons to the screens they open.
 */
public final class OthersFragment_ extends OthersFragment {

  /**
   * Root returned from onCreateView, which findViewById searches.
   */
  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public OthersFragment build() {
      OthersFragment_ fragment_ = new OthersFragment_();
      // The Bundle stays empty because nothing here fills args_.
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public OthersFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    {
      View view = findViewById(R.id.mDiscoverButton);
      // A missing button is skipped silently, so removing it from the layout disables that action
      // without an error.
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            showDiscover();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mTermsConditionsButton);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            showTerms();
          }
        }
        );
      }
    }
    {
      View view = findViewById(R.id.mReferencesButton);
      if (view != null) {
        view.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View view) {
            showReferences();
          }
        }
        );
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Inflated only when the parent supplies no view. attachToRoot is false since the fragment
      // manager adds it to container.
      contentView_ = inflater.inflate(R.layout.fragment_others, container, false);
    }
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Listeners are attached after super, once contentView_ holds the root.
    afterSetContentView_();
  }

  public View findViewById(int id) {
    // Returns null until onCreateView has stored a root.
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }
}
