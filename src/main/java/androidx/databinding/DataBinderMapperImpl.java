package androidx.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this name: it merges the mappers
 * of the modules whose layouts use data binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.renvodex.android.te2.user.DataBinderMapperImpl());
        addMapper(new te2.io.commerce.DataBinderMapperImpl());
    }
}
