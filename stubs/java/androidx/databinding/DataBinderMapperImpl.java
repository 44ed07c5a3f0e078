// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data binding compiler generates
// in each app (no artifact holds it): DataBindingUtil creates it, and it hands on to the app's own
// mapper, com.quanefen.sight.DataBinderMapperImpl (looked up by name, so that the stand-ins also
// build while the app's mapper is left out of the build).
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName("com.quanefen.sight.DataBinderMapperImpl")
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app's data binding mapper is missing", e);
        }
    }
}
