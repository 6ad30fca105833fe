/*
 * Resolves a layout id and the root view's tag to a binding object. The one layout known here is
 * web_test, and its root must carry the tag "layout/web_test_0".
 */
package com.baidu.base;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.baidu.base.databinding.WebTestBindingImpl;

/**
 * Maps this module's layout ids and root view tags to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WEBTEST = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_test, LAYOUT_WEBTEST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for an id not in the table, so the > 0 test is what sends other
    // layouts to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/web_test_0".equals(tag)) {
        return new WebTestBindingImpl(component, view);
      }
      // A tag that is present but different, for example "layout/web_test_1", is rejected rather
      // than bound.
      throw new IllegalArgumentException("The tag for web_test is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for any id; only binding from a single root view is handled.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/web_test_0".equals(tag) ? R.layout.web_test : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
