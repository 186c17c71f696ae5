/*
 * Gives the merged mapper exactly one delegate, the app module's mapper, so every layout, tag and
 * BR lookup starts there.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates by this name, as the data binding compiler
 * generates it for the app: it hands each layout to the module's own mapper, which in turn names
 * the mappers of the libraries it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.obsadex.play.DataBinderMapperImpl());
  }
}
