/*
 * Inflates the table-row layout into this row and binds its four text views. onFinishInflate does
 * this once, guarded by mAlreadyInflated_. The framework calls it for rows declared in a layout,
 * and build calls it directly for rows created in code.
 */
package com.bralatro.modules.data.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bralatro.R;

public final class TableRowView_ extends com.bralatro.modules.data.table.TableRowView {

  private boolean mAlreadyInflated_ = false;

  private Context context_;

  public TableRowView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  private void init_() {
    context_ = getContext();
    if (context_ instanceof Activity) {
      Activity activity = ((Activity) context_);
    }
  }

  private void afterSetContentView_() {
    mRowSystolicValueTextView = ((TextView) findViewById(R.id.mRowSystolicValueTextView));
    mRowDayTextView = ((TextView) findViewById(R.id.mRowDayTextView));
    mRowDateTextView = ((TextView) findViewById(R.id.mRowDateTextView));
    mRowDiastolicValueTextView = ((TextView) findViewById(R.id.mRowDiastolicValueTextView));
  }

  @Override
  public void onFinishInflate() {
    // The flag keeps the layout from being inflated twice when onFinishInflate is reached more
    // than once, for example through build and then the framework.
    if (!mAlreadyInflated_) {
      mAlreadyInflated_ = true;
      // inflate attaches the row layout's children to this view. The findViewById calls in
      // afterSetContentView_ depend on them being present.
      inflate(getContext(), R.layout.view_table_row, this);
      afterSetContentView_();
    }
    super.onFinishInflate();
  }

  public static com.bralatro.modules.data.table.TableRowView build(Context context, AttributeSet attrs) {
    com.bralatro.modules.data.table.TableRowView_ instance = new com.bralatro.modules.data.table.TableRowView_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
}
