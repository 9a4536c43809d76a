package org.tortebex.moonchaser;

import com.ralvalor.game.opengl.AbstractGLTextures;

/**
 * The game's textures: the image of texture id n is the asset textures/n.png.
 */
public class GLTextures extends AbstractGLTextures {
	@Override
	protected String getFileName(int textureId) {
		// Texture id 3 reads the asset textures/3.png.
		return "textures/" + textureId + ".png";
	}
}
