package tree;

/**
 * Base of the nodes that a laid-out page is built from (flex.FlexContainer for a page, flex.FlexLine for a line,
 * flex.FlexItem for a character).
 */
public abstract class Node2 {
}
