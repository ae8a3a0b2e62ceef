/*
 * Lets a data source notify Android DataSetObservers when its contents change. The subclass
 * supplies getCount through Countable, and that count decides which notification refresh sends.
 */
package chart.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import chart.renderer.Countable;

/**
 * 视图Chart抽象类，数据处理包括了数据的观察者处理，数据刷新
 */
public abstract class ObservableDataAdapter implements Countable {

    private final DataSetObservable observable = new DataSetObservable();

    /**
     * 数据刷新通知观察者，如果数据为空，则通知数据失效
     */
    public void refresh() {
        // A count of 0 sends notifyInvalidated instead of notifyChanged. For example,
        // setItems(null) ends here.
        if (getCount() > 0) {
            observable.notifyChanged();
        } else {
            observable.notifyInvalidated();
        }
    }

    /**
     * 观察者的注册
     *
     * @param observer 观察者
     */
    public void registerObserver(DataSetObserver observer) {
        // Android's Observable throws on a null observer or on one that is already registered.
        observable.registerObserver(observer);
    }

    /**
     * 观察者的取消注册
     *
     * @param observer 观察者
     */
    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
