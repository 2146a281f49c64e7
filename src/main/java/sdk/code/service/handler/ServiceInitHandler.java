/*
 * Initializes the route configuration for a client by trying configuration handlers in a fixed
 * fallback order: remote, then local storage, then preset. The level held in ConfigCache decides
 * how far down that order it goes. The first handler whose tryInit succeeds ends the search, and
 * if every handler tried fails, a MobileBizException is thrown.
 */
package sdk.code.service.handler;

import ac.framework.exception.MobileBizException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sdk.code.cache.ConfigCache;
import sdk.code.enums.AcSdkResultCode;
import sdk.code.enums.RouteConfigLevelEnum;
import sdk.code.service.handler.base.BaseConfigInitHandler;

/**
 * 系统初始化handler
 *
 */
@Service
public class ServiceInitHandler {

    /**
     * 配置缓存类
     */
    @Autowired
    private ConfigCache           configCache;

    @Autowired
    private RemoteConfigInitHandler remoteConfigInitHandler;

    @Autowired
    private StorageConfigInitHandler storageConfigInitHandler;

    @Autowired
    private PresetConfigInitHandler presetConfigInitHandler;

    public void initIdentificationService(String clientId) {
        // 获取配置的初始路由配置等级
        RouteConfigLevelEnum routeConfigLevel = RouteConfigLevelEnum.getByCode(configCache.getInitRouteConfigLevel());
        // The level sets how far the fallback chain reaches: REMOTE tries only the remote handler,
        // STORAGE adds storage after it, and PRESET adds preset last. Any other level runs no
        // handler and throws nothing.
        switch (routeConfigLevel) {
            // 根据优先级，先远程获取路由配置
            case REMOTE:
                initWithConfigHandlers(clientId, remoteConfigInitHandler);
                break;
            // 尝试如果远程获取路由配置失败，则执行本地存储配置
            case STORAGE:
                initWithConfigHandlers(clientId, remoteConfigInitHandler, storageConfigInitHandler);
                break;
            // 尝试如果本地存储也失败，则执行预置配置
            case PRESET:
                initWithConfigHandlers(clientId, remoteConfigInitHandler, storageConfigInitHandler, presetConfigInitHandler);
                break;
            default:
        }
    }

    /**
     * Handlers run in argument order, and tryInit turns each failure into false, so a failing
     * handler only passes control to the next one.
     */
    private void initWithConfigHandlers(String clientId, BaseConfigInitHandler... handlers) {
        for (BaseConfigInitHandler handler : handlers) {
            if (handler.tryInit(clientId)) {
                return;
            }
        }
        throw new MobileBizException(AcSdkResultCode.INIT_CONFIG_IS_INVALID, String.format("route config init failed,"
          + "routeConfigLevel is %s.", configCache.getInitRouteConfigLevel()));
    }
}
