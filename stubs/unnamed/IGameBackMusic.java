// Stand-in for the GT voice SDK's hook into the game's background music (unnamed.IGameBackMusic).
package unnamed;

public interface IGameBackMusic {

	void pause();

	void paly();
}
