package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this exact name. It merges the app's mapper, which in turn
 * brings in the base adapters library's mapper through collectDependencies().
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.draretix.video.DataBinderMapperImpl());
  }
}
