/*
 * Holds three Object slots whose meaning depends on how the instance is used. With the no-argument
 * constructor (type 0), onTouch records the latest, down and up touch points in three PointF
 * objects. With the String constructor (type 2), toString prints the name followed by the values
 * of a PageBitmaps chain in braces. As a NodeVisitor, the rendering methods treat second as a
 * TextWriter and third as a RenderContext, sending documents, elements and leaves to their
 * matching render calls.
 */
package app.pager;

import android.graphics.PointF;
import android.view.MotionEvent;

import errors.ErrorThrower;

import html.HtmlDocument;
import html.HtmlElement;
import html.HtmlLeaf;
import html.HtmlNode;
import html.NodeRenderer;
import html.RenderContext;

import java.util.Arrays;

import text.TextUtil;

import visitor.NodeVisitor;

import writer.Indentation;
import writer.PageBitmaps;
import writer.TextWriter;

public class PageEventHandler implements NodeVisitor {

   public final Object first;
   public final Object second;
   /**
    * third is the only mutable slot; the String constructor points it at the same PageBitmaps
    * object as second.
    */
   public Object third;

   public final int type;

   public PageEventHandler(int type, Object first, Object second, Object third) {
      this.type = type;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   public PageEventHandler() {
      this.type = 0;
      this.first = new PointF();
      this.second = new PointF();
      this.third = new PointF();
   }

   public PageEventHandler(String name) {
      this.type = 2;
      this.second = new PageBitmaps(5);
      this.third = this.second;
      this.first = name;
   }

   /**
    * This pass handles only elements, rendering their closing part; other nodes are ignored.
    */
   @Override
   public void bindItem(HtmlNode node, int depth) {
      if (node instanceof HtmlElement) {
         this.dispatchBlock((HtmlElement)node, depth);
      }

   }

   @Override
   public void dispatchItem(HtmlNode node, int depth) {
      // The exact class is compared, so a subclass of HtmlDocument is not handled by the document
      // branch. Any node that is neither an HtmlElement nor an HtmlLeaf makes the last cast throw
      // ClassCastException.
      if (node.getClass() == HtmlDocument.class) {
         this.dispatchWithIndex((HtmlDocument)node, 0, depth);
      } else if (node instanceof HtmlElement) {
         this.dispatchNode((HtmlElement)node, depth);
      } else {
         this.dispatchLeaf((HtmlLeaf)node, depth);
      }

   }

   public void dispatchBlock(HtmlElement element, int depth) {
      element.renderClose((TextWriter)this.second, (RenderContext)this.third);
   }

   public void dispatchLeaf(HtmlLeaf leaf, int depth) {
      leaf.render((TextWriter)this.second, (RenderContext)this.third);
   }

   public void dispatchNode(HtmlElement element, int depth) {
      element.renderOpen((TextWriter)this.second, (RenderContext)this.third);
   }

   public void dispatchWithIndex(HtmlDocument document, int flags, int depth) {
      char[] charTable = NodeRenderer.charTable;
      // The lowest bit is always added to the caller's flags before the document's children are
      // rendered.
      NodeRenderer.renderNodes((TextWriter)this.second, document.getChildNodes(), (RenderContext)this.third, flags | 1);
   }

   /**
    * The latest point is always updated; action 0 (ACTION_DOWN) also saves the down point and 1
    * (ACTION_UP) the up point, and other actions change only first.
    */
   public void onTouch(MotionEvent me) {
      ((PointF)this.first).set(me.getX(), me.getY());
      switch(me.getAction()) {
         case 0:
            ((PointF)this.second).set(me.getX(), me.getY());
            break;
         case 1:
            ((PointF)this.third).set(me.getX(), me.getY());
            break;
         default:
      }

   }

   /**
    * Writes a newline, then indents by depth * indentWidth spaces, capped at maxIndent unless
    * maxIndent is -1. Example: depth 3, indentWidth 2 and maxIndent 4 give width 6, capped to 4.
    */
   public void writeIndent(int depth) {
      TextWriter writer = (TextWriter)this.second;
      writer.appendChar('\n');
      String[] cachedIndents = Indentation.indentCache;
      RenderContext context = (RenderContext)this.third;
      int width = depth * context.indentWidth;
      int maxIndent = context.maxIndent;
      // A negative width is reported through ErrorThrower and no indent is written, but the
      // newline has already been written.
      if (width < 0) {
         ErrorThrower.throwIllegalArgumentPlain("width must be >= 0");
         return;
      }

      // maxIndent below -1 is rejected; -1 is the only value that disables the cap.
      if (maxIndent < -1) {
         ErrorThrower.throwIllegalArgumentPlain("Failed requirement.");
      } else {
         if (maxIndent != -1) {
            width = Integer.min(width, maxIndent);
         }

         String[] indents = Indentation.indentCache;
         String indent;
         // Widths 0 to 20 come from indentCache; wider indents are built each time with
         // TextUtil.repeat.
         if (width < 21) {
            indent = indents[width];
         } else {
            indent = TextUtil.repeat(width, " ");
         }

         writer.appendText(indent);
      }

   }

   @Override
   public String toString() {
      int type = this.type;
      if (type != 2) {
         return super.toString();
      } else {
         StringBuilder builder = new StringBuilder(32);
         builder.append((String)this.first);
         builder.append('{');
         PageBitmaps node = (PageBitmaps)((PageBitmaps)this.second).next;

         // The walk starts at the node after the head, so the head's own value is not printed;
         // entries are joined with a comma and a space.
         for(String separator = ""; node != null; node = (PageBitmaps)node.next) {
            Object value = node.value;
            builder.append(separator);
            // An array is wrapped in a one-element array for deepToString and the outer brackets
            // are cut off, so int[]{1, 2} prints as [1, 2].
            if (value != null && value.getClass().isArray()) {
               String text = Arrays.deepToString(new Object[]{value});
               builder.append(text, 1, text.length() - 1);
            } else {
               builder.append(value);
            }

            separator = ", ";
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
