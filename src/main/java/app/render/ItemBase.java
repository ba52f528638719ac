/*
 * Base holder for a single untyped value whose meaning depends on the methods called. It may hold
 * a list of Keyframes for getItems, isEmpty and toString, a jsoup token type for the is* checks, a
 * deque pool capped at 20 for addToPool, or an ObjectPool for createNode. Each accessor casts
 * value, so calling one that does not match what was stored throws ClassCastException. Subclasses
 * supply copy and createNodeList.
 */
package app.render;

import app.util.CharBuffers;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;

import org.jsoup.parser.Token$TokenType;

import app.pool.Poolable;

import app.loader.Fetcher;
import app.loader.Loader;
import app.loader.ObjectPool;
import app.loader.ResourceFetcher;
import app.loader.Source;

import app.keyframe.Keyframe;

public abstract class ItemBase implements ItemSource, Loader {
    public final int kind;
    public Object value;

    public ItemBase(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * Only kind 2 gets a value here: an empty deque with initial capacity 20. Other kinds leave
     * value null, so the list accessors would throw NullPointerException.
     */
    public ItemBase(int i) {
        this.kind = i;
        switch (i) {
            case 2:
                char[] bufferArray = CharBuffers.CHARS;
                this.value = new ArrayDeque<Poolable>(20);
                return;
            default:
                return;
        }
    }

    /**
     * Empties the builder in place; a null builder is ignored.
     */
    public static void clear(StringBuilder sb) {
        if (sb != null) {
            sb.delete(0, sb.length());
        }
    }

    @Override
    public List getItems() {
        return (List) value;
    }

    @Override
    public boolean isEmpty() {
        List list = (List) value;
        // Counts as empty with no keyframes or exactly one static keyframe. For example, [static]
        // gives true, but [static, static] gives false.
        return list.isEmpty() || (list.size() == 1 && ((Keyframe) list.get(0)).isStatic());
    }

    @Override
    public Fetcher createNode(Source source) {
        // Value must be an ObjectPool; the constant 2 is passed through to the fetcher.
        return new ResourceFetcher((ObjectPool) value, 2);
    }

    public boolean isComment() {
        // These checks compare enum references, so a null value gives false.
        return (Token$TokenType) value == Token$TokenType.Comment;
    }

    public boolean isDoctype() {
        return (Token$TokenType) value == Token$TokenType.Doctype;
    }

    public boolean isEof() {
        return (Token$TokenType) value == Token$TokenType.EOF;
    }

    public boolean isEndTag() {
        return (Token$TokenType) value == Token$TokenType.EndTag;
    }

    public boolean isStartTag() {
        return (Token$TokenType) value == Token$TokenType.StartTag;
    }

    public abstract ItemBase copy();

    public void addToPool(Poolable pool) {
        // Adds only while fewer than 20 are held, so the deque never grows past 20. At size 19 an
        // offer is kept and makes 20; the next offer is dropped.
        ArrayDeque pool2 = (ArrayDeque) value;
        if (pool2.size() < 20) {
            pool2.offer(pool);
        }
    }

    @Override
    public String toString() {
        // Kind 0 prints "values=[a, b]", or an empty string when the list is empty. Other kinds
        // use Object's default form.
        switch (kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                List list = (List) value;
                if (!list.isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(list.toArray()));
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }
}
