package chart.renderer;

/**
 * A count of zero makes ObservableDataAdapter.refresh send notifyInvalidated instead of
 * notifyChanged.
 */
public interface Countable {

    /**
     * 数据数量
     *
     * @return 整数
     */
    int getCount();
}
