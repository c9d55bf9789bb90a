package render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a GL texture as a quad fitted (letterboxed) and centred in the view, with GLES 2.0. The
 * sizes may be set before init; all other calls need the GL thread's current context.
 */
public class EffectRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
                    + "attribute vec2 a_texcoord;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = a_position;\n"
                    + "  v_texcoord = a_texcoord;\n"
                    + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D tex_sampler;\n"
                    + "varying vec2 v_texcoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
                    + "}\n";

    /**
     * Strip order bottom-left, bottom-right, top-left, top-right. Texture row 0 is the bitmap's
     * top row (GLUtils.texImage2D), so t runs from 1 at the bottom to 0 at the top.
     */
    private static final float[] TEX_VERTICES = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};
    private static final float[] POS_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final int FLOAT_SIZE_BYTES = 4;

    private final FloatBuffer texVertices = floatBuffer(TEX_VERTICES);
    private final FloatBuffer posVertices = floatBuffer(POS_VERTICES);

    private int program;
    private int texSamplerHandle;
    private int texCoordHandle;
    private int posCoordHandle;

    private int viewWidth;
    private int viewHeight;
    private int texWidth;
    private int texHeight;

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /**
     * Builds the shader program in the current context; call again for a new context.
     */
    public void init() {
        program = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        texSamplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        posCoordHandle = GLES20.glGetAttribLocation(program, "a_position");
        GlUtils.checkGlError();
    }

    public void updateTextureSize(int texWidth, int texHeight) {
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        computeOutputVertices();
    }

    public void updateViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        computeOutputVertices();
    }

    /**
     * Clears the view to black and draws texId fitted into it.
     */
    public void renderTexture(int texId) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GlUtils.checkGlError();

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texVertices);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(posCoordHandle, 2, GLES20.GL_FLOAT, false, 0, posVertices);
        GLES20.glEnableVertexAttribArray(posCoordHandle);
        GlUtils.checkGlError();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // Without mipmaps the default minifying filter leaves the texture incomplete (it samples
        // black), and a texture of any size other than powers of two must clamp.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glUniform1i(texSamplerHandle, 0);
        GlUtils.checkGlError();

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtils.checkGlError();
    }

    /**
     * Shrinks the quad on the axis where the view is relatively longer. For example, a 1000x500
     * texture in a 500x500 view keeps x at -1..1 and takes y to -0.5..0.5.
     */
    private void computeOutputVertices() {
        if (texWidth <= 0 || texHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float imageAspect = texWidth / (float) texHeight;
        float viewAspect = viewWidth / (float) viewHeight;
        float relativeAspect = viewAspect / imageAspect;
        float x0, y0, x1, y1;
        if (relativeAspect > 1f) {
            // the view is wider than the image: bars left and right
            x0 = -1f / relativeAspect;
            y0 = -1f;
            x1 = 1f / relativeAspect;
            y1 = 1f;
        } else {
            // the view is taller than the image: bars above and below
            x0 = -1f;
            y0 = -relativeAspect;
            x1 = 1f;
            y1 = relativeAspect;
        }
        posVertices.put(new float[]{x0, y0, x1, y0, x0, y1, x1, y1}).position(0);
    }
}
