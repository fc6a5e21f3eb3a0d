// Part of the stand-in hosts: the game's own textures that the mod reads, which the game's jar would serve;
// here blank (opaque white) placeholder images of their real 1.21.1 sizes.
package host;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;

public final class GameTextures {
    private static final Map<String, int[]> SIZES = Map.of(
        "textures/entity/illager/evoker.png", new int[] {64, 64},
        "textures/entity/illager/vindicator.png", new int[] {64, 64},
        "textures/entity/illager/pillager.png", new int[] {64, 64},
        "textures/entity/illager/illusioner.png", new int[] {64, 64},
        "textures/entity/wandering_trader.png", new int[] {64, 64});

    private GameTextures() {
    }

    public static Optional<InputStream> open(ResourceLocation id) throws IOException {
        int[] size = id.getNamespace().equals("minecraft") ? SIZES.get(id.getPath()) : null;
        // Any other game texture gives empty here, though the game's jar holds it.
        if (size == null) {
            return Optional.empty();
        }
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_ARGB);
        int[] white = new int[size[0] * size[1]];
        Arrays.fill(white, 0xFFFFFFFF);
        image.setRGB(0, 0, size[0], size[1], white, 0, size[0]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Optional.of(new ByteArrayInputStream(png.toByteArray()));
    }
}
