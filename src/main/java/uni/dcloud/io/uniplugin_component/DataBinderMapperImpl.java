/*
 * Resolves a layout id and the root view's tag to the binding object for that layout, and maps
 * tags back to layout ids and variable ids back to names. A layout id is first turned into a local
 * number from 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag must then equal the
 * expected "layout/<name>_0" string before a binding is built. Ids this module does not know give
 * null or 0. collectDependencies passes on the base adapters mapper so that its layouts can be
 * resolved too.
 */
package uni.dcloud.io.uniplugin_component;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uni.dcloud.io.uniplugin_component.databinding.LayoutTrafficStationBindingImpl;
import uni.dcloud.io.uniplugin_component.databinding.MainMapBindingImpl;
import uni.dcloud.io.uniplugin_component.databinding.MarkerCityBindingImpl;

/**
 * Maps the uni-app plug-in module's layout ids and root view tags to their generated binding
 * classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTTRAFFICSTATION = 1;

  private static final int LAYOUT_MAINMAP = 2;

  private static final int LAYOUT_MARKERCITY = 3;

  /**
   * Keyed by the R.layout resource id. A missing key reads back as 0, which is why the lookups
   * below test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_traffic_station, LAYOUT_LAYOUTTRAFFICSTATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_map, LAYOUT_MAINMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.marker_city, LAYOUT_MARKERCITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // 0 means the layout is not one of this module's three, so the method returns null instead of
    // throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag names the layout the view was inflated from, and the switch below compares it
        // exactly, so an untagged view of a known layout cannot be bound.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTTRAFFICSTATION: {
          if("layout/layout_traffic_station_0".equals(tag)) {
            return new LayoutTrafficStationBindingImpl(component, view);
          }
          // Example: a view inflated from main_map, passed with the id of layout_traffic_station,
          // carries the tag "layout/main_map_0" and ends here.
          throw new IllegalArgumentException("The tag for layout_traffic_station is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINMAP: {
          if("layout/main_map_0".equals(tag)) {
            return new MainMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_map is invalid. Received: " + tag);
        }
        case  LAYOUT_MARKERCITY: {
          if("layout/marker_city_0".equals(tag)) {
            return new MarkerCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for marker_city is invalid. Received: " + tag);
        }
        default:
          return null;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only checks the tag. For a known layout the result is still null, and an untagged first view
    // throws.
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
    if (tag == null) {
      return 0;
    }
    // Reverse of the tags checked in getDataBinder. An unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for ids missing from InnerBrLookup, such as 2, 5 or 6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable names by id. The same ids are used by the bindings' setVariable: 1 bean, 3 data, 4
   * name, 7 showCircle.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bean");
      sKeys.put(3, "data");
      sKeys.put(4, "name");
      sKeys.put(7, "showCircle");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/layout_traffic_station_0", R.layout.layout_traffic_station);
      sKeys.put("layout/main_map_0", R.layout.main_map);
      sKeys.put("layout/marker_city_0", R.layout.marker_city);
    }
  }
}
