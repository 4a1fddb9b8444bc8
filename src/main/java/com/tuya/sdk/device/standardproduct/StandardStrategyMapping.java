/*
 * Maps a strategy code string to a shared strategy instance. The enum and default codes each get
 * their own strategy, and the eight listed algorithm codes all share DJStrategy. Any other code
 * logs an error and yields null. It differs from StrategyMapping only in logging the incoming code
 * at debug level.
 */
package com.tuya.sdk.device.standardproduct;

import com.tuya.sdk.device.standardproduct.strategies.DJStrategy;
import com.tuya.sdk.device.standardproduct.strategies.DefaultStrategy;
import com.tuya.sdk.device.standardproduct.strategies.EnumStrategy;
import com.tuya.sdk.device.standardproduct.strategies.IFunctionStrategy;
import com.tuya.smart.android.common.utils.L;

public class StandardStrategyMapping {
    private static final String TAG = "Standard-StrategyMapping";

    public static IFunctionStrategy strategyCodeToStrategy(String strategyCode) {
        L.d(TAG,"strategyCode: " + strategyCode);
        IFunctionStrategy strategy = null;
        // A switch on a String throws NullPointerException for a null value, so the strategy code
        // must be non-null.
        switch (strategyCode) {
            case StrategyCode.STRATEGY_ENUM:
                strategy = EnumStrategy.getInstance();
                break;
            case StrategyCode.STRATEGY_DEFAULT:
                strategy = DefaultStrategy.getInstance();
                break;
            case StrategyCode.STRATEGY_DJ_V1_HSV_ALG:
            case StrategyCode.STRATEGY_DJ_V2_CONTR_ALG:
            case StrategyCode.STRATEGY_DJ_V2_SCENE_ALG:
            case StrategyCode.STRATEGY_DJ_V2_COLOR_ALG:
            case StrategyCode.STRATEGY_DJ_V1_SCENE_ALG:
            case StrategyCode.STRATEGY_CZ_TIMER2_ALG:
            case StrategyCode.STRATEGY_CZ_TIMER1_ALG:
            case StrategyCode.STRATEGY_DJ_V2_MUSIC_ALG:
                // All eight algorithm codes resolve to one DJStrategy instance, and the strategy
                // code itself is not passed to that instance here.
                strategy = DJStrategy.getInstance();
                break;
            default:
                L.e(TAG,strategyCode + " have no match strategy !");
                break;
        }
        return strategy;
    }
}
