/*
 * Public entry point for gateway sub devices. The static methods delegate straight to
 * GatewayConfig and GatewayQRCodeConfig and hold no state. The instance methods lazily create one
 * GatewayQRCodeConfig and one GatewayPhysicalConfig and reuse them on later calls, so startScan,
 * stopScan and the scan-based addSubDevice all act on the same physical config object.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import java.util.Map;

public class GatewayManager {


    private GatewayQRCodeConfig qrCodeConfig;
    private GatewayPhysicalConfig physicalConfig;

    /**
     * 获取网关下的子设备列表
     *
     * @param feedId 网关feedId
     */
    public static void getSubDevices(String feedId, ResponseCallback callback) {
        GatewayConfig.getSubDevices(feedId, callback);
    }

    /**
     * 获取网关子设备接入流程及注意事项
     *
     * @param productId 子产品ID
     */
    public static void getProductManual(String productId, ResponseCallback callback) {
        GatewayConfig.getProductManual(productId, callback);
    }

    /**
     * 解析二维码
     *
     * @param qrCode qr内容
     */
    public static Map<String, String> parseQRCode(String qrCode) {
        return GatewayQRCodeConfig.parseQRCode(qrCode);
    }

    /**
     * 添加子设备
     *
     * @param gatewayDevice 网关设备信息
     * @param qrMap         包含条形码和二维码信息
     */
    public void addSubDevice(GatewayDevice gatewayDevice, Map<String, String> qrMap, GatewayBindCallback callback) {
        // Created on first use and kept, so later QR-code adds reuse the same config object.
        if (qrCodeConfig == null) {
            qrCodeConfig = new GatewayQRCodeConfig();
        }
        qrCodeConfig.addSubDevice(gatewayDevice, qrMap, callback);
    }

    /**
     * 启动扫描网关子设备
     *
     * @param gatewayDevice   网关设备信息
     * @param scanCallback 扫描回调
     */
    public void startScan(GatewayDevice gatewayDevice, GatewayScanCallback scanCallback) {
        // Shared with the scan-based addSubDevice, so a scan and the add that follows it go
        // through one instance.
        if (physicalConfig == null) {
            physicalConfig = new GatewayPhysicalConfig();
        }
        physicalConfig.startScan(gatewayDevice, scanCallback);
    }

    /**
     * 停止扫描网关子设备
     */
    public void stopScan() {
        // Does nothing when no scan or physical add has created the config yet.
        if (physicalConfig != null) {
            physicalConfig.stopScan();
        }
    }

    /**
     * 添加子设备
     *
     * @param gatewayDevice   网关设备信息
     * @param subDevice    子设备信息
     * @param bindCallback 绑定回调
     */
    public void addSubDevice(GatewayDevice gatewayDevice, GatewayScanDevice subDevice, GatewayBindCallback bindCallback) {
        if (physicalConfig == null) {
            physicalConfig = new GatewayPhysicalConfig();
        }
        physicalConfig.addSubDevice(gatewayDevice, subDevice, bindCallback);
    }
}
