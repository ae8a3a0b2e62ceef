package chart;

import java.util.List;

import chart.index.IndexCalculator;

/**
 * Computes the indicators of a list of candles, in place. Index 0 is the newest candle, so each
 * look-back window runs towards higher indexes. A value stays 0 while its window is not full.
 * MA 5/10/30, EMA 5/10/30, BOLL (the calculator's period and width), MACD 12/26/9, KDJ 14/1/3,
 * RSI 6/12/24 (gains over all changes), WR 14, and the volume's MA 5/10.
 */
public class CandleUtils {

    /** KDJ(14,1,3): the RSV window, then the smoothing of K and of D. */
    private static final int KDJ_N = 14, KDJ_M1 = 1, KDJ_M2 = 3;

    public static void calculate(List<DataItem> items, IndexCalculator calculator) {
        int size = items.size();
        float ema5 = 0, ema10 = 0, ema30 = 0, ema12 = 0, ema26 = 0, dea = 0, k = 50, d = 50;
        for (int i = size - 1; i >= 0; i--) {
            DataItem item = items.get(i);
            float close = (float) item.getClose();
            boolean first = i == size - 1;
            item.ma5 = average(items, i, 5, false);
            item.ma10 = average(items, i, 10, false);
            item.ma30 = average(items, i, 30, false);
            item.volMa5 = average(items, i, 5, true);
            item.volMa10 = average(items, i, 10, true);
            item.ema5 = ema5 = first ? close : ema(close, ema5, 5);
            item.ema10 = ema10 = first ? close : ema(close, ema10, 10);
            item.ema30 = ema30 = first ? close : ema(close, ema30, 30);

            int period = calculator.getPeriodCount();
            float mb = average(items, i, period, false);
            if (mb != 0) {
                double sum = 0;
                for (int j = i; j < i + period; j++) {
                    sum += Math.pow(items.get(j).getClose() - mb, 2);
                }
                float width = (float) (calculator.getPrecision() * Math.sqrt(sum / period));
                item.bollMb = mb;
                item.bollUp = mb + width;
                item.bollDn = mb - width;
            }

            ema12 = first ? close : ema(close, ema12, 12);
            ema26 = first ? close : ema(close, ema26, 26);
            item.dif = ema12 - ema26;
            item.dea = dea = first ? item.dif : ema(item.dif, dea, 9);
            item.macd = 2 * (item.dif - item.dea);

            double highest = item.getHigh(), lowest = item.getLow();
            for (int j = i; j < Math.min(i + KDJ_N, size); j++) {
                highest = Math.max(highest, items.get(j).getHigh());
                lowest = Math.min(lowest, items.get(j).getLow());
            }
            float rsv = highest == lowest ? 0 : (float) (100 * (close - lowest) / (highest - lowest));
            item.k = k = (k * (KDJ_M1 - 1) + rsv) / KDJ_M1;
            item.d = d = (d * (KDJ_M2 - 1) + k) / KDJ_M2;
            item.j = 3 * k - 2 * d;

            item.rsi1 = rsi(items, i, 6);
            item.rsi2 = rsi(items, i, 12);
            item.rsi3 = rsi(items, i, 24);
            if (i + KDJ_N <= size && highest != lowest) {
                item.wr = (float) (100 * (highest - close) / (highest - lowest));
            }
        }
    }

    private static float ema(float value, float previous, int period) {
        float alpha = 2f / (period + 1);
        return alpha * value + (1 - alpha) * previous;
    }

    /** The mean close (or volume) of the n candles from index i back, or 0 with fewer. */
    private static float average(List<DataItem> items, int i, int n, boolean volume) {
        if (i + n > items.size()) {
            return 0;
        }
        double sum = 0;
        for (int j = i; j < i + n; j++) {
            sum += volume ? items.get(j).getVolume() : items.get(j).getClose();
        }
        return (float) (sum / n);
    }

    /** 100 × the sum of rises / the sum of all changes, over the n changes up to index i. */
    private static float rsi(List<DataItem> items, int i, int n) {
        if (i + n >= items.size()) {
            return 0;
        }
        double rise = 0, all = 0;
        for (int j = i; j < i + n; j++) {
            double change = items.get(j).getClose() - items.get(j + 1).getClose();
            rise += Math.max(change, 0);
            all += Math.abs(change);
        }
        return all == 0 ? 0 : (float) (100 * rise / all);
    }
}
