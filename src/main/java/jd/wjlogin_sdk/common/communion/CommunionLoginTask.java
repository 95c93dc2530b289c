/*
 * Builds and sends the share-login packet. It raises the helper's sequence number, then writes a
 * 3/8 header with the app id, the full login info, the share key and the helper's extra JSON. It
 * hands the bytes to a RequestTask whose results go to CommunionLoginListener.
 */
package jd.wjlogin_sdk.common.communion;

import jd.wjlogin_sdk.common.SdkContext;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.executor.RequestTask;
import jd.wjlogin_sdk.packet.PacketBuilder;
import jd.wjlogin_sdk.packet.TlvWriter;

/** Signs in with another app's share key (3/8). */
final class CommunionLoginTask {
    final WJLoginCommunion communion;
    final OnCommonCallback callback;
    final String key;

    CommunionLoginTask(WJLoginCommunion communion, String key, OnCommonCallback callback) {
        this.communion = communion;
        this.key = key;
        this.callback = callback;
    }

    final void execute() {
        // The sequence number is raised before the header is built, so each request carries a new
        // one.
        communion.seq = communion.seq + 1;
        TlvWriter writer = new TlvWriter();
        writer.writeHeader(PacketBuilder.newHeader((short) 3, (short) 8, SdkContext.getAppId(), communion.seq));
        PacketBuilder.writeFullLoginInfo(writer, null);
        PacketBuilder.writeNonEmptyText(writer, key);
        PacketBuilder.writeJsonField53(writer, communion.extraJson);
        new RequestTask(new CommunionLoginListener(this)).setBody(writer.toBytes())
                .setRequestType(WJLoginCommunion.isV2Enabled(communion) ? 2 : 1)
                .setHeader(writer.getHeader()).setFunctionName("shareLogin").execute();
    }
}
