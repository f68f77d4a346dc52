/*
 * Connects a HandWriteView to the widgets in the view tree under source and routes their clicks to
 * the view's handler methods. The constructor looks up each required widget by id, casts it to the
 * field's type and stores it on the target. For each clickable widget it also keeps a private
 * reference and attaches a DebouncingOnClickListener that calls the matching method. unbind
 * reverses this: it nulls the target's fields, then detaches the listeners through the saved
 * references, and may run only once.
 */
package com.obderix.javidic.customize.handwrite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obderix.javidic.R;

public class HandWriteView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where it is set to null and then serves as the
   * already-cleared flag.
   */
  private HandWriteView target;

  /**
   * One reference per clickable widget, kept so unbind can still reach each listener after the
   * target's fields are nulled.
   */
  private View result1View;
  private View result2View;
  private View result3View;
  private View result4View;
  private View result5View;
  private View result6View;
  private View result7View;
  private View btnBackView;
  private View btnClearView;
  private View btnSpanceView;
  private View btnCloseView;

  /**
   * Searches the target's own hierarchy, so the layout must already be inflated into the view
   * before this runs.
   */
  @UiThread
  public HandWriteView_ViewBinding(HandWriteView target) {
    this(target, target);
  }

  @UiThread
  public HandWriteView_ViewBinding(final HandWriteView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the widget is not a LinearLayout; the quoted string only names
    // the field in that error.
    target.layoutHandWriting = Utils.findRequiredViewAsType(source, R.id.handwriting_layout, "field 'layoutHandWriting'", LinearLayout.class);
    target.layoutDrawing = Utils.findRequiredViewAsType(source, R.id.drawing_layout, "field 'layoutDrawing'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the message names both, and a
    // missing id fails before anything is attached.
    view = Utils.findRequiredView(source, R.id.btn_result_a, "field 'result1' and method 'result1Click'");
    target.result1 = Utils.castView(view, R.id.btn_result_a, "field 'result1'", TextView.class);
    result1View = view;
    // The handler runs only for clicks the debouncing base class lets through, so a rapid second
    // tap can be dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_b, "field 'result2' and method 'result2Click'");
    target.result2 = Utils.castView(view, R.id.btn_result_b, "field 'result2'", TextView.class);
    result2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_c, "field 'result3' and method 'result3Click'");
    target.result3 = Utils.castView(view, R.id.btn_result_c, "field 'result3'", TextView.class);
    result3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_d, "field 'result4' and method 'result4Click'");
    target.result4 = Utils.castView(view, R.id.btn_result_d, "field 'result4'", TextView.class);
    result4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result4Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_e, "field 'result5' and method 'result5Click'");
    target.result5 = Utils.castView(view, R.id.btn_result_e, "field 'result5'", TextView.class);
    result5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result5Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_f, "field 'result6' and method 'result6Click'");
    target.result6 = Utils.castView(view, R.id.btn_result_f, "field 'result6'", TextView.class);
    result6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result6Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result_g, "field 'result7' and method 'result7Click'");
    target.result7 = Utils.castView(view, R.id.btn_result_g, "field 'result7'", TextView.class);
    result7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.result7Click();
      }
    });
    // These seven are plain View fields with no cast and no listener, so any widget type under
    // these ids satisfies the binding.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClearClick'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick();
      }
    });
    // The field name btnSpance is kept as declared on the target; the id and the method use
    // "space".
    view = Utils.findRequiredView(source, R.id.btn_space, "field 'btnSpance' and method 'onSpaceClick'");
    target.btnSpance = Utils.castView(view, R.id.btn_space, "field 'btnSpance'", ImageButton.class);
    btnSpanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HandWriteView target = this.target;
    // A second unbind, or one after a failed construction that never reached here, fails fast
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step throws.
    this.target = null;

    target.layoutHandWriting = null;
    target.layoutDrawing = null;
    target.result1 = null;
    target.result2 = null;
    target.result3 = null;
    target.result4 = null;
    target.result5 = null;
    target.result6 = null;
    target.result7 = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;
    target.btnBack = null;
    target.btnClear = null;
    target.btnSpance = null;
    target.btnClose = null;

    // Listeners are detached through the saved references, not target.result1 and the rest,
    // because those were nulled just above; without this the widgets would keep calling into the
    // target.
    result1View.setOnClickListener(null);
    result1View = null;
    result2View.setOnClickListener(null);
    result2View = null;
    result3View.setOnClickListener(null);
    result3View = null;
    result4View.setOnClickListener(null);
    result4View = null;
    result5View.setOnClickListener(null);
    result5View = null;
    result6View.setOnClickListener(null);
    result6View = null;
    result7View.setOnClickListener(null);
    result7View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSpanceView.setOnClickListener(null);
    btnSpanceView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
