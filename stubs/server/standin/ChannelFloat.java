/*
 * Stands in for the channel server's float menu: /float.php/Api/Index answers the menu of the
 * game named in the request (game_id) from data/menu.json ({"menu":[{title,url,selected_icon,
 * normal_icon}]}), and each page and icon that the menu names is served on its path: a page shows
 * its tab's title and the game id it was opened with, an icon is a small PNG (dark when selected,
 * grey otherwise).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.imageio.ImageIO;

final class ChannelFloat {

    static void register(StandIn s) {
        s.routes.put("/float.php/Api/Index", r -> {
            if (!s.appId.equals(r.param("game_id"))) {
                return StandIn.reply(0, "游戏不存在", null);
            }
            return StandIn.reply(1, "ok", menu());
        });
        try {
            JSONArray items = menu().getJSONArray("menu");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String title = item.getString("title");
                s.routes.put(path(item.getString("url")), r -> new StandIn.Page("<html><body><h3>" + escape(title)
                        + "</h3><p>game " + escape(r.param("gameId")) + "</p></body></html>"));
                s.routes.put(path(item.getString("selected_icon")), r -> png(0x373737));
                s.routes.put(path(item.getString("normal_icon")), r -> png(0x949494));
            }
        } catch (Exception e) {
            throw new IllegalStateException("menu.json: " + e, e);
        }
    }

    private static JSONObject menu() throws Exception {
        return new JSONObject(StandIn.data("menu.json"));
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        return png(image);
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
