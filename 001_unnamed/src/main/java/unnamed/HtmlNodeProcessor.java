package unnamed;

import org.w3c.dom.NodeList;

/**
 * This class converts one set of HTML nodes to a set of other
 * HTML nodes.
 *
 * The model does not need to match one node per one node.
 *
 **/
public interface HtmlNodeProcessor {

	/** Transforms the elements, converting from one set to another. **/
	public NodeList transform(NodeList elements);

	/** Returns the name of the transform. **/
	public String getName();

	/** Returns whether or not the results returned by this object are required. **/
	public boolean isRequired();
}
