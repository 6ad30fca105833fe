package androidx.databinding;

/**
 * The app's root mapper (generated per app by the data-binding compiler): DataBindingUtil loads it
 * by this name and it joins the modules' mappers, which add their own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.baidu.adu.ogo.DataBinderMapperImpl());
  }
}
