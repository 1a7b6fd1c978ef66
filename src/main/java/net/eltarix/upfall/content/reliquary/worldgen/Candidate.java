/*
 * Pairs a candidate link with its score; connect sorts these ascending.
 */
package net.eltarix.upfall.content.reliquary.worldgen;

record Candidate(ReliquaryLayout.Link link, double score) {}
