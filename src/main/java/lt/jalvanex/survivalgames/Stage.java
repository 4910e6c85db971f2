/*
 * Lists game phases in declared order, from lobby through deathmatch to restarting.
 */
package lt.jalvanex.survivalgames;

public enum Stage {

	LOBBY, PREGAME, GAME, PREDEATHMATCH, DEATHMATCH, RESTARTING;
	
}
