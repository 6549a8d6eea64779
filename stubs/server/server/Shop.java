// Stand-in game server, the shop: the goods list from goods.json (next to this file) for getlist, the WeChat pay
// request that prepay answers for one of those goods, and the placeholder images in img/ (goods icons under /mj/,
// pay method icons under /0.3/). The files are read from the project's folder, where the server runs.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fendatia.util.MD5;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import net.sourceforge.simcpux.WxConstants;

final class Shop {
	static final Path DIR = Paths.get("stubs", "server", "server");
	static final String PARTNER_ID = "1900000109";

	static String goods() throws IOException {
		return new String(Files.readAllBytes(DIR.resolve("goods.json")), StandardCharsets.UTF_8);
	}

	/** The pay request (fields as WxRealize.sendPayReq reads them) for good id ordered as orderNo; null: no such good. */
	static String payRequest(String id, String orderNo) throws IOException {
		JSONArray goods = JSON.parseArray(goods());
		for (int i = 0; i < goods.size(); i++) {
			if (goods.getJSONObject(i).getString("_id").equals(id)) {
				JSONObject req = new JSONObject(true).fluentPut("appid", WxConstants.APP_ID).fluentPut("noncestr", UUID.randomUUID().toString().replace("-", ""))
						.fluentPut("package", "Sign=WXPay").fluentPut("partnerid", PARTNER_ID).fluentPut("prepayid", "wx" + orderNo)
						.fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				StringBuilder signed = new StringBuilder();
				for (String key : req.keySet()) {
					signed.append(key).append('=').append(req.get(key)).append('&');
				}
				// Signed as MD5 over the fields with a trailing & and no merchant key, unlike
				// WeChat Pay, which appends key=<key> before hashing.
				return req.fluentPut("sign", MD5.md5(signed.toString()).toUpperCase()).toJSONString();
			}
		}
		return null;
	}

	/** Sends img/<name> for /mj/<name> and /0.3/<name>, or 404. */
	static void image(HttpExchange ex, String path) throws IOException {
		Path file = DIR.resolve("img").resolve(Paths.get(path).getFileName().toString());
		byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "image/png");
		ex.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(bytes);
		}
	}
}
