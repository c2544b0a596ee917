package com.bralatro.modules.advice;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Makes the adapter bean, binds the list's item clicks, runs afterView and routes the advice
 * screen's result to onResult.
 */
public final class AdvicesFragment_ extends AdvicesFragment {

  private View contentView_;

  public static class FragmentBuilder_ {

    private Bundle args_;

    private FragmentBuilder_() {
      args_ = new Bundle();
    }

    public AdvicesFragment build() {
      AdvicesFragment_ fragment_ = new AdvicesFragment_();
      fragment_.setArguments(args_);
      return fragment_;
    }
  }

  public AdvicesFragment_() {
  }

  private void init_(Bundle savedInstanceState) {
    mAdapter = AdviceAdapter_.getInstance_(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  private void afterSetContentView_() {
    {
      AdapterView<?> view = ((AdapterView<?>) findViewById(android.R.id.list));
      if (view != null) {
        view.setOnItemClickListener(new OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            listItemClicked(((Advice) parent.getAdapter().getItem(position)));
          }
        }
        );
      }
    }
    afterView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    afterSetContentView_();
  }

  public View findViewById(int id) {
    return (contentView_ == null)?null:contentView_.findViewById(id);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_ADVICE:
        onResult(resultCode);
        break;
    }
  }
}
