/*
 * Draws a vertex array as GL lines, closed as a loop or open as a strip, with the two-pass
 * coloring of the base class. setVertices stores the array, recomputes width and height, replaces
 * the vertex buffer object and refills it. The constructor and reset center rotation and scaling
 * on half that size. contains maps a scene point back into vertex space and checks it against
 * every edge.
 */
package com.jalneVio.andengine.entity.primitive;

import com.badlogic.gdx.math.Vector2;
import com.jalneVio.andengine.opengl.vertex.PolylineVertexBuffer;
import com.jalneVio.magicPen.pro.PolygonHelper;
import com.jalneVio.magicPen.pro.Utils;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.opengl.vertex.VertexBuffer;

public class Polyline extends AbstractMagicShape {

	/**
	 * Mirrors mVertices.length and is used as the draw count.
	 */
	private int vertexCount = 0;

	private float mWidth = 0;
	private float mHeight = 0;

	protected Vector2[] mVertices;

	private PolylineVertexBuffer mPolylineVertexBuffer;

	private int mLineMode = GL10.GL_LINE_LOOP;

	private float mLineWidth;

	/**
	 * Holds the GL from the latest drawLayer so forceDraw can draw outside the frame; it stays
	 * null until the first draw.
	 */
	private GL10 mGL10;

	public Polyline(float pX, float pY, Vector2[] pVertices) {
		this(pX, pY, pVertices, LINEWIDTH_DEFAULT);
	}

	public Polyline(float pX, float pY, Vector2[] pVertices, float pLineWidth) {
		super(pX, pY);
		// 设置顶点数组
		this.setVertices(pVertices);
		this.mLineWidth = pLineWidth;
		float width = this.getWidth();
		float height = this.getHeight();
		// 初始化图形旋转中心位置
		this.mRotationCenterX = width * 0.5f;
		this.mRotationCenterY = height * 0.5f;
		// 初始化图形尺寸变换的中心位置
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	/**
	 * 获取图形的宽
	 * 
	 * @return float
	 * @see org.anddev.andengine.entity.shape.Shape#getWidth()
	 */
	@Override
	public float getWidth() {
		return this.mWidth;
	}

	/**
	 * 获取图形的高
	 * 
	 * @return float
	 * @see org.anddev.andengine.entity.shape.Shape#getHeight()
	 */
	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public float getBaseWidth() {
		return this.getWidth();
	}

	@Override
	public float getBaseHeight() {
		return this.getHeight();
	}

	private void updateSize() {
		// 计算x轴方向上的值
		if (this.mVertices.length >= 3) {
			float min = this.mVertices[0].x;
			float max = this.mVertices[0].x;
			for (Vector2 v : this.mVertices) {
				if (v.x < min) {
					min = v.x;
				}
				if (v.x > max) {
					max = v.x;
				}
			}
			this.mWidth = max;

			// 计算y轴方向的值
			min = this.mVertices[0].y;
			max = this.mVertices[0].y;
			for (Vector2 v : this.mVertices) {
				if (v.y < min) {
					min = v.y;
				}
				if (v.y > max) {
					max = v.y;

				}
			}
			this.mHeight = max;
		} else {
			this.mWidth = 0;
			this.mHeight = 0;
		}
	}

	public void setVertices(final Vector2[] pVertices) {

		this.vertexCount = pVertices.length;
		this.mVertices = pVertices;
		this.updateSize();
		// Unloads the previous buffer so only the buffer for the current array stays loaded.
		if (this.mPolylineVertexBuffer != null) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(
					this.mPolylineVertexBuffer);
		}
		this.mPolylineVertexBuffer = new PolylineVertexBuffer(vertexCount,
				GL11.GL_STATIC_DRAW);
		BufferObjectManager.getActiveInstance().loadBufferObject(
				this.mPolylineVertexBuffer);
		// Fills the new buffer from mVertices through onUpdateVertexBuffer.
		this.updateVertexBuffer();

	}

	public void setVertices(ArrayList<Vector2> pVertices) {
		Vector2[] vertices = new Vector2[pVertices.size()];
		pVertices.toArray(vertices);
		this.setVertices(vertices);
	}

	/**
	 * @return 是否闭合
	 */
	public boolean isClosed() {
		return this.mLineMode == GL10.GL_LINE_LOOP;
	}

	/**
	 * @param pClosed
	 *            是否闭合
	 */
	public void setClosed(boolean pClosed) {
		// A loop also joins the last vertex to the first; a strip leaves that edge open.
		this.mLineMode = pClosed ? GL10.GL_LINE_LOOP : GL10.GL_LINE_STRIP;
	}

	@Override
	protected boolean isCulled(Camera pCamera) {
		// Always drawn, whatever the camera shows.
		return false;
	}

	@Override
	protected void onInitDraw(GL10 pGL) {
		super.onInitDraw(pGL);

		GLHelper.disableTextures(pGL);
		GLHelper.disableTexCoordArray(pGL);
		GLHelper.lineWidth(pGL, mLineWidth);
	}

	@Override
	protected VertexBuffer getVertexBuffer() {
		return this.mPolylineVertexBuffer;
	}

	@Override
	protected void onUpdateVertexBuffer() {
		this.mPolylineVertexBuffer.update(mVertices);
	}

	@Override
	protected void drawLayer(GL10 gl, Camera pCamera) {
		this.mGL10 = gl;
		// Called twice per frame by drawVertices, once for each line width.
		gl.glDrawArrays(mLineMode, 0, vertexCount);
	}

	/**
	 * 将本图形强制绘图一次，不管是否要消失的
	 */
	public void forceDraw() {
		// Draws with whatever color and line width the GL currently holds.
		if (this.mGL10 != null) {
			this.mGL10.glDrawArrays(mLineMode, 0, vertexCount);
		}

	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth * 0.5f,
				this.mHeight * 0.5f);
	}

	@Override
	public void reset() {
		super.reset();

		final float width = this.getBaseWidth();
		final float height = this.getBaseHeight();

		this.mRotationCenterX = width * 0.5f;
		this.mRotationCenterY = height * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
	}

	@Override
	public boolean collidesWith(IShape pOtherShape) {
		return false;
	}

	@Override
	public boolean contains(float pX, float pY) {
		Vector2[] polygon = mVertices;
		if (polygon.length >= 3) {
			// Divides the offset from the position by 32, so a point 64 px right of X gives x = 2.
			Vector2 point = new Vector2((pX - getX()) / 32f,
					(pY - getY()) / 32f);
			// Degrees to radians, so 90 becomes π/2.
			float angle = (float) (this.getRotation() * Math.PI / 180D);
			Vector2 localPoint = Utils.rrotate(point, angle);
			// 以旋转后的图形中心矫正位置
			Vector2 centerVector = Utils.rrotate(
					new Vector2(getWidth(), getHeight()), angle);
			// With rotation 0 and width 64, x shifts by 64 / 2 / 32 = 1.
			localPoint.x -= centerVector.x / 2f / 32f;
			localPoint.y -= centerVector.y / 2f / 32f;

			Vector2 start = polygon[0];
			Vector2 end = null;
			// Walks the edges from vertex 0 in order, and a left result on any edge means outside.
			// The return after the loop checks the closing edge from the last vertex back to
			// vertex 0.
			for (int index = 1; index < polygon.length; ++index) {
				end = polygon[index];
				if (PolygonHelper.isLeft(start, end, localPoint)) {
					return false;
				}
				start = end;
			}
			return !PolygonHelper.isLeft(end, polygon[0], localPoint);
		}
		// Fewer than three vertices never contain a point.
		return false;
	}

}
