/*
 * Maps the module's data-binding layouts to their binding classes and supplies lookups the
 * data-binding runtime needs. getDataBinder turns an R.layout id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks that the root view's tag is the expected
 * "layout/<name>_0" string before building the binding. getLayoutId runs the reverse direction,
 * from tag to layout id, through InnerLayoutIdLookup. convertBrIdToString maps BR ids to variable
 * names. collectDependencies lists the mappers of the library modules so their layouts resolve
 * too. The layout table, the switch cases and the tag map must list the same seven layouts.
 */
package com.baidu.adu.ogo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.adu.ogo.databinding.ActivityChangeEnvBindingImpl;
import com.baidu.adu.ogo.databinding.ActivityGuideBindingImpl;
import com.baidu.adu.ogo.databinding.ActivityPathplanBindingImpl;
import com.baidu.adu.ogo.databinding.ActivityPermissionGrantBindingImpl;
import com.baidu.adu.ogo.databinding.ActivityWelcomeBindingImpl;
import com.baidu.adu.ogo.databinding.DialogMassInputBindingImpl;
import com.baidu.adu.ogo.databinding.ItemPageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Each constant is a switch case in getDataBinder. Adding a layout means a new constant, a
   * lookup entry, a case and a tag entry.
   */
  private static final int LAYOUT_ACTIVITYCHANGEENV = 1;

  private static final int LAYOUT_ACTIVITYGUIDE = 2;

  private static final int LAYOUT_ACTIVITYPERMISSIONGRANT = 3;

  private static final int LAYOUT_ACTIVITYWELCOME = 4;

  private static final int LAYOUT_ITEMPAGE = 5;

  private static final int LAYOUT_ACTIVITYPATHPLAN = 6;

  private static final int LAYOUT_DIALOGMASSINPUT = 7;

  /**
   * Turns R.layout ids into local constants 1 to 7. SparseIntArray.get returns 0 for unknown ids,
   * so every constant must stay above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_env, LAYOUT_ACTIVITYCHANGEENV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission_grant, LAYOUT_ACTIVITYPERMISSIONGRANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_page, LAYOUT_ITEMPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pathplan, LAYOUT_ACTIVITYPATHPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_mass_input, LAYOUT_DIALOGMASSINPUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_guide yields 2 and reaches the LAYOUT_ACTIVITYGUIDE case,
    // while an id from another module yields 0 and returns null. This lets a dependency mapper
    // handle that id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag records which layout inflated it, and a null tag means the view did
      // not come from a data-binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEENV: {
          // Only the "_0" variant is accepted. A tag naming any other variant throws instead of
          // returning a binding.
          if("layout/activity_change_env_0".equals(tag)) {
            return new ActivityChangeEnvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_env is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUIDE: {
          if("layout/activity_guide_0".equals(tag)) {
            return new ActivityGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONGRANT: {
          if("layout/activity_permission_grant_0".equals(tag)) {
            return new ActivityPermissionGrantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission_grant is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAGE: {
          if("layout/item_page_0".equals(tag)) {
            return new ItemPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATHPLAN: {
          if("layout/activity_pathplan_0".equals(tag)) {
            return new ActivityPathplanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pathplan is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMASSINPUT: {
          if("layout/dialog_mass_input_0".equals(tag)) {
            return new DialogMassInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_mass_input is invalid. Received: " + tag);
        }
        default:
          return null;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Every path returns null. A known layout id only adds the tag check on views[0], which throws
    // when that tag is null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the "not found" value, the same one returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // A tag such as "layout/item_page_0" resolves to R.layout.item_page, and unboxing is skipped
    // when the tag is absent.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 10.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five mappers added, and each resolves the layouts of its own
    // module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.adu.ogo.face.DataBinderMapperImpl());
    result.add(new com.baidu.base.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new uni.dcloud.io.uniplugin_component.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Binding variable names indexed by BR id, 0 to 10. Id 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(2, "changeInfo");
      sKeys.put(3, "data");
      sKeys.put(4, "name");
      sKeys.put(5, "onClickListener");
      sKeys.put(6, "onEvenListener");
      sKeys.put(7, "showCircle");
      sKeys.put(8, "viewModel");
      sKeys.put(9, "midv");
      sKeys.put(10, "pathPlan");
    }
  }

  /**
   * Inverse of the tag strings checked in getDataBinder; a tag added there without an entry here
   * makes getLayoutId return 0 for it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_change_env_0", R.layout.activity_change_env);
      sKeys.put("layout/activity_guide_0", R.layout.activity_guide);
      sKeys.put("layout/activity_permission_grant_0", R.layout.activity_permission_grant);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/item_page_0", R.layout.item_page);
      sKeys.put("layout/activity_pathplan_0", R.layout.activity_pathplan);
      sKeys.put("layout/dialog_mass_input_0", R.layout.dialog_mass_input);
    }
  }
}
